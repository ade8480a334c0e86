/*
 * Draws one slideshow photo at a time onto a Canvas and prepares the data for animated transitions
 * between photos. A photo provider (pdr) supplies bitmaps and photo info. draw() asks the provider
 * whether a photo is ready, then fits the bitmap to the viewport in AdjustImage according to the
 * scroll, scaling and rotation options. It rotates, scales and positions a working copy, and then
 * either draws it at once or returns a ReturnPacket from which the caller drives
 * StartTransitionAnimation, DoTransitionAnimation and EndTransitionAnimation, in that order,
 * through the TransitionEffectManager. Copies of the last drawn bitmap, its photo info and its
 * PhotoTarget are kept, so the screen can be redrawn and the next transition has a start image.
 * setContext must run before drawing because it creates the DrawSpecs, the status-bar offset and
 * the basic transition effects, and setProvider must run before any method that reads pdr.
 */
package com.VELNOTO.libslideshowlwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.VELNOTO.libImageFilters.ImageFiltersManager;
import com.VELNOTO.libLWPCommon.AbstractAppConfig;
import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.CommonUtils;
import com.VELNOTO.libLWPCommon.Commons;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.DrawSpecs;
import com.VELNOTO.libLWPCommon.Options;
import com.VELNOTO.libLWPCommon.Options.ScalingOption;
import com.VELNOTO.libLWPCommon.PhotoInfo;
import com.VELNOTO.libLWPCommon.RandomNumber;
import com.VELNOTO.libLWPCommon.ScreenUtils;
import com.VELNOTO.libLWPCommon.baseprovider;
import com.VELNOTO.libLWPCommon.error;
import com.VELNOTO.libslideshowlwp.PhotoTarget.ThreeStateType;
import com.VELNOTO.libslideshowlwp.ReturnPacket.ReturnCode;

public class Drawer {
	
	/**
	 * Prefix passed to CommonConstants.getClassMethodName so every log line names the method it
	 * came from.
	 */
	private String ClassName = "Drawer";
	
	/**
	 * Filled in setContext from DrawSpecs.isTablet() and copied into appConfig there.
	 */
	private boolean IsOnTablet = false;
	
	// listener
	private OnDrawPhotoInfoListener mDrawPhotoInfoListener	 = null;
	private OnDrawErrorListener     mDrawErrorListener       = null;
		
	private  AbstractAppConfig  appConfig                     = null;
	
	/**
	 * Created in the constructor from appConfig and read on every draw for the scroll, scaling,
	 * rotation, transition and text-display settings.
	 */
	private  Options          options                         = null;	
	
	private  View				myView							= null;	
	
	// It is created in setContext method.
	private  DrawSpecs			myDrawSpecs						= null;	
	
	/**
	 * Photo provider. Most public methods dereference it directly, so setProvider must be called
	 * before them; only getStatus and draw check it for null.
	 */
	private baseprovider		pdr								= null;
	
	/**
	 * Of these values, mxOffset is read by AdjustBitmapPosition and draw as a fraction of the
	 * overflow width. With mxOffset 0.5 and a bitmap 400 px wider than the viewport, the image
	 * left becomes -200.
	 */
	private float 				mxOffset						= 0.0f,
								myOffset						= 0.0f,
								mxStep 							= 0.0f,
								myStep							= 0.0f;
	private int					mxOffsetPixels 					= 0,
								myOffsetPixels 					= 0;
	private int					mOffsetIndex					= 0;
	
	// To save the last bmp, in order to refresh the screen.
	private  Bitmap             LastBmp                         = null;
	/**
	 * Rotated and scaled copy of the last saved photo, at the size held in LastPhotoTarget.
	 * RedrawBmp draws it, and the next transition uses it as its start image. LastBmp is the
	 * untransformed copy, returned by GetPhoto and reused by draw when fgNewPhoto is false.
	 */
	private  Bitmap             LastNewBmp                      = null;  
	/**
	 * Info of the last saved photo, overlaid by RedrawBmp and by the shuffle transition when an
	 * old photo is redrawn.
	 */
	private  PhotoInfo          LastPhotoInfo                   = null;
	/**
	 * Size and position of LastNewBmp. The same object is later passed to AdjustBitmapPosition,
	 * which may overwrite its left edge for scrolling.
	 */
	private  PhotoTarget        LastPhotoTarget                 = null;
	/**
	 * Starts at -1 so the first increment in draw selects effect index 0.
	 */
	private  int                teSequentialOrderIdx            = -1;
	
	private  TransitionEffectManager    teMgr                    = null;
	/**
	 * Counts DoTransitionAnimation frames since the last Start or End call; both of those reset it
	 * to 0.
	 */
	private  int                        iTransitionTimes        = 0;
	/**
	 * Frame limit shared by all Drawer instances because it is static; the 31st
	 * DoTransitionAnimation call returns null.
	 */
	private static int                  MaxTransitionTimes      = 30;
	
	/**
	 * Built in setContext from the transition manager held at that moment.
	 */
	private  BasicTransitionEffects     BasicTE 				= null;
	
	private  ImageFiltersManager        ifMgr					= null;	
	
	// Constructor
	public Drawer(AbstractAppConfig aConfig) {
		// The view stays null in this constructor and DrawSpecs is not created yet; setContext
		// must follow before anything is drawn.
		DebugUtils.Log.d(CommonConstants.myTag,"Drawer constructor entered.");
		
		// appConfig
		appConfig = aConfig;
		
		// new an Options instance.
		options = new Options(appConfig);
		
		// View
		myView = null;
		
		// listeners initialization
		mDrawPhotoInfoListener   = null;
		mDrawErrorListener       = null;
		
		DebugUtils.Log.d(CommonConstants.myTag,"Drawer constructor exit.");
	}
	
	/**
	 * Same as the first constructor but keeps the view, which setContext then hands to DrawSpecs.
	 */
	public Drawer(AbstractAppConfig aConfig, View v) {
		DebugUtils.Log.d(CommonConstants.myTag,"Drawer constructor entered.");
		
		// appConfig
		appConfig = aConfig;
		
		// new an Options instance.
		options = new Options(appConfig);
		
		// View
		myView = v;
		
		// listeners initialization
		mDrawPhotoInfoListener   = null;
		mDrawErrorListener       = null;
		
		DebugUtils.Log.d(CommonConstants.myTag,"Drawer constructor exit.");
	}

	
	
	/**
	 * True when the provider's current index is its last position. If the provider reports index
	 * -1 and total 0, the comparison -1 == -1 also yields true.
	 */
	public boolean IsLastPhoto() {
		return (pdr.getIndex() == (pdr.getTotal() - 1));
	}
	
	/**
	 * Advances the provider by one and asks it to load that photo at viewport width and usable
	 * height (viewport height minus DeltaHeight). For example, index 4 becomes 5 and photo 5 is
	 * requested. While the index is -1 nothing happens.
	 */
	public void StartSlideShow() {
		int CurrentIndex = pdr.getIndex();
		if ( CurrentIndex != -1 ) {
			CurrentIndex++;
			pdr.setIndex(CurrentIndex);
			pdr.RetrievePhoto(CurrentIndex, myDrawSpecs.getViewPortWidth(), myDrawSpecs.getViewPortHeight() - DeltaHeight,null);
		}
	}
	
	/**
	 * Steps the index back by one without a bound check. From 0 it becomes -1, after which
	 * StartSlideShow does nothing until the index is set again.
	 */
	public void PauseSlideShow() {
		int CurrentIndex = pdr.getIndex();
		CurrentIndex--;
		pdr.setIndex(CurrentIndex);
	}
	
	public void setProviderNextIndex(int n) {
		pdr.setIndex(n);
	}

	public int getProviderNextIndex() {
		return pdr.getNextIndex();
	}

	/**
	 * Status-bar height in live-wallpaper mode and 0 otherwise, as set in setContext.
	 */
	public int getDeltaHeight() { return DeltaHeight; }
	
	public int getPhotoTotal() {
		return pdr.getTotal();
	}
	
	public void setNeedMorePhotoInfoFlag(boolean flag) {
		pdr.setNeedMorePhotoInfoFlag(flag);
	}
	
	/**
	 * Sets the index before retrieving, so the provider's current index matches photo i; o is
	 * handed to the provider for completion.
	 */
	public void RetrieveAPhoto(int i, Commons.OnCompleteListener o) {
		pdr.setIndex(i);
		pdr.RetrievePhoto(i, myDrawSpecs.getViewPortWidth(), myDrawSpecs.getViewPortHeight() - DeltaHeight, o);		
	}
	
	public void setTransitionEffectManager(TransitionEffectManager t) {
		teMgr = t;
	}
	
	/**
	 * Needs myDrawSpecs, so it only works after setContext has run.
	 */
	public void setMyView(View v) {
		myView = v;
		myDrawSpecs.setMyView(myView);
	}
	
	/**
	 * Passes the current teMgr, so setTransitionEffectManager must be called before setContext or
	 * the effects receive a null manager.
	 */
	private void InitTransitionEffects() {
		BasicTE = new BasicTransitionEffects(this, teMgr);
	}
	
	public void setImageFiltersManager(ImageFiltersManager m) {
		ifMgr = m;
	}
	
	public DrawSpecs getDrawSpecs() {
		return myDrawSpecs;
	}
	
	public Options getOptions() {
        return options;
    }
	
	/**
	 * Must run before drawing: it creates the DrawSpecs that supplies viewport size and status-bar
	 * height, builds the basic effects and sets DeltaHeight.
	 */
	public void setContext(Context context) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "setContext()");
		
		myDrawSpecs = new DrawSpecs(context, myView);
		IsOnTablet = myDrawSpecs.isTablet();
		appConfig.setTabletFlag(IsOnTablet);
		
		if ( IsOnTablet ) {
		   DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + 
				"Running on tablet.");	
		} else {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + 
					"Running on smartphone.");	
		}
		
		InitTransitionEffects();
		
		// A live wallpaper draws under the status bar, so usable height shrinks by that height and
		// every top edge is pushed down by it. With a 800 px viewport and a 25 px bar, usable
		// height is 775 and images start at y >= 25.
		if ( appConfig.IsLiveWallpaper() ) 
			DeltaHeight = myDrawSpecs.getStatusBarHeight(); 
		else 
			DeltaHeight = 0; 
			
	}
	
	public void setProvider(baseprovider p) {
		pdr = p;
	}
	
	public void getAnotherSetOfPhotos() {
		pdr.getAnotherSetOfPhotos();
	}
	
	public void setForeward(boolean p) {
		pdr.setForewardFlag(p);
	}
	
	/**
	 * Readiness levels reported by getStatus, from an error through info-ready to photo-ready.
	 */
	public enum DrawerStatus {
		CONST_SOMETHING_WRONG,
		CONST_PIC_INFO_NOT_READY,
		CONST_PIC_INFO_IS_READY,
		CONST_PHOTO_IS_READY;  
	}
	
	/**
	 * Maps provider state to a DrawerStatus. CheckPhotos is called only once the info task is
	 * ready and before isPhotoReady is asked, so that answer reflects the check. A ready photo
	 * while the info task is not ready counts as CONST_SOMETHING_WRONG.
	 */
	public DrawerStatus getStatus() {
		DrawerStatus status;
		
		if ( pdr == null ) {
			status = DrawerStatus.CONST_SOMETHING_WRONG;
		} else {
			if ( pdr.isPhotoInfoTaskReady() ) {
				pdr.CheckPhotos();
				if ( pdr.isPhotoReady() ) 
					status = DrawerStatus.CONST_PHOTO_IS_READY;
				else if ( pdr.isPhotoInfoReady() )
					status = DrawerStatus.CONST_PIC_INFO_IS_READY;
				else
					status = DrawerStatus.CONST_PIC_INFO_NOT_READY;
			} else {
				if ( pdr.isPhotoReady() ) 
					status = DrawerStatus.CONST_SOMETHING_WRONG;
				else
					status = DrawerStatus.CONST_PIC_INFO_NOT_READY;
			}
		}
				
		return status;					
	}
	
	public void CheckPhotoInfoTask() {
		pdr.CheckPhotoInfoTask();
	}
	
	/**
	 * Asks the provider to move on in the configured display order, at viewport width and usable
	 * height.
	 */
	public void NextPhoto() {
		pdr.NextPhoto(options.getDisplayOrder(), myDrawSpecs.getViewPortWidth(), myDrawSpecs.getViewPortHeight() - DeltaHeight);
	}
	
	/**
	 * Returns LastBmp, the unscaled copy that draw keeps when fgSaveBmpInfo is true; null until
	 * the first save.
	 */
	public Bitmap GetPhoto() {
		return LastBmp;
	}
	
	public PhotoInfo GetPhotoInfo() {
		return LastPhotoInfo;
	}
	
	public void CheckContinuousTask() {
		pdr.CheckContinuousTask();
	}
	
	public void setOffsetIndex(int xOffsetIndex) {
		mOffsetIndex = xOffsetIndex;		
	}
	
	/**
	 * Only the x value feeds the scroll computation in AdjustBitmapPosition and draw.
	 */
	public void setOffsets(float xOffset, float yOffset) {
		mxOffset = xOffset;
		myOffset = yOffset;
	}
	
	public void setOffsetSteps(float xStep, float yStep) {
		mxStep = xStep;
		myStep = yStep;
	}
	
	public void setOffsetPixels(int xPixel, int yPixel) {
		mxOffsetPixels = xPixel;
		myOffsetPixels = yPixel;
	}
	
	/*******************************************************************/
	public interface OnDrawPhotoInfoListener{
		void onDrawPhotoInfo(PhotoInfo e);
	}

	/**
	 * Holds a single listener; a later call replaces the earlier one. It is invoked only when the
	 * draw type from appConfig is 2.
	 */
	public void addDrawPhotoInfoListener(OnDrawPhotoInfoListener l){  
		mDrawPhotoInfoListener = l;  
    }  
	
	/*******************************************************************/
	/*******************************************************************/
	public interface OnDrawErrorListener{
		void onDrawError(error e);
	}
	
	/**
	 * Holds a single listener; a later call replaces the earlier one.
	 */
	public void addDrawErrorListener(OnDrawErrorListener l){  
		mDrawErrorListener = l;  
	}
	
	/**
	 * Errors are dropped silently when no error listener is set.
	 */
	private void ReportError(error e) {
		if ( mDrawErrorListener != null ) 
			mDrawErrorListener.onDrawError(e);
	}
	/*******************************************************************/
	
	int DeltaHeight = 0; 
	/**
	 * Keeps the bitmap at its natural size. It centers the bitmap in the usable area when it fits
	 * and pins it to the left edge and to DeltaHeight when it does not. For a 300x200 bitmap on
	 * 480x775 with DeltaHeight 25: left (480-300)/2 = 90, top 25 + (775-200)/2 = 312.
	 */
	private void AdjustImage_NoAction(Bitmap b, PhotoTarget pt) {
		int DisplayWidth 	= myDrawSpecs.getViewPortWidth();
		int DisplayHeight 	= myDrawSpecs.getViewPortHeight() - DeltaHeight;
		int BmpWidth 		= b.getWidth();
		int BmpHeight 		= b.getHeight();			
				
		pt.setHeight(BmpHeight);
		pt.setWidth(BmpWidth);
		if ( DisplayWidth >= BmpWidth ) 
			pt.setLeft((DisplayWidth - BmpWidth) / 2); 
		else pt.setLeft(0);
		if ( DisplayHeight >= BmpHeight ) 
			pt.setTop(DeltaHeight + (DisplayHeight - BmpHeight) / 2);
		else pt.setTop(DeltaHeight);
		pt.setRotation(ThreeStateType.CONST_IT_IS_OFF);		
	}
	
	/**
	 * Fills pt for a bitmap that draw will turn by 90 degrees, so width and height are swapped.
	 * Strict > means an exact fit is pinned to 0 rather than centered. For an 800x600 bitmap on
	 * 480x775, pt gets 600x800, left 0 and top DeltaHeight.
	 */
	private void AdjustImage_Rotation(Bitmap b, PhotoTarget pt) {
		int DisplayWidth 	= myDrawSpecs.getViewPortWidth();
		int DisplayHeight 	= myDrawSpecs.getViewPortHeight() - DeltaHeight;
		int BmpWidth 		= b.getWidth();
		int BmpHeight 		= b.getHeight();			
				
         pt.setHeight(BmpWidth);
		 pt.setWidth(BmpHeight);
		if ( DisplayWidth > BmpHeight ) 
			pt.setLeft((DisplayWidth - BmpHeight) / 2); 
		else pt.setLeft(0);
		if ( DisplayHeight > BmpWidth ) 
			pt.setTop(DeltaHeight + (DisplayHeight - BmpWidth) / 2);
		else pt.setTop(DeltaHeight);
		pt.setRotation(ThreeStateType.CONST_IT_IS_ON);		
	}
	
	/**
	 * Computes the same values as AdjustImage_NoAction; the rotation branches call this one when
	 * the orientations already match.
	 */
	private void AdjustImage_NoRotation(Bitmap b, PhotoTarget pt) {
		int DisplayWidth 	= myDrawSpecs.getViewPortWidth();
		int DisplayHeight 	= myDrawSpecs.getViewPortHeight()  - DeltaHeight;
		int BmpWidth 		= b.getWidth();
		int BmpHeight 		= b.getHeight();			
				
		pt.setHeight(BmpHeight);
		pt.setWidth(BmpWidth);
		if ( DisplayWidth >= BmpWidth ) 
			pt.setLeft((DisplayWidth - BmpWidth) / 2); 
		else pt.setLeft(0);
		if ( DisplayHeight >= BmpHeight ) 
			pt.setTop(DeltaHeight + (DisplayHeight - BmpHeight) / 2);
		else pt.setTop(DeltaHeight);
		pt.setRotation(ThreeStateType.CONST_IT_IS_OFF);		
	}
	
	/**
	 * Decides the on-screen size, position and the scroll, scaling and rotation flags of pt from
	 * the three options. Each of the eight option combinations reaches exactly one branch. draw
	 * later applies these flags to the bitmap, so the sizes set here are the sizes the bitmap is
	 * scaled to.
	 */
	private void AdjustImage(Bitmap b, PhotoTarget pt) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "AdjustImage()");
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + CommonConstants.CONST_STR_ENTERED);
		
		int DisplayWidth 	= myDrawSpecs.getViewPortWidth();
		int DisplayHeight 	= myDrawSpecs.getViewPortHeight()  - DeltaHeight;
		int BmpWidth 		= b.getWidth();
		int BmpHeight 		= b.getHeight();
		boolean fgScroll    = options.getScrollFlag();
		Options.ScalingOption soScaling = options.getScalingOption();
		boolean fgRotation = options.getRotationFlag();
		
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "DisplayWidth="  + DisplayWidth);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "DisplayHeight=" + DisplayHeight);							
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "BmpWidth="  + BmpWidth);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "BmpHeight=" + BmpHeight);							
		
		// Both aspect ratios are only logged; the branches below work in integer pixels.
		double aratio = (double)BmpWidth  / (double)BmpHeight;
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "asp ratio(BMP)=" + aratio);
					
		aratio = (double)DisplayWidth / (double)DisplayHeight;
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "asp ratio(DSP)=" + aratio);
		
		/*******************************************************************/			
		if ( fgScroll && ( soScaling != ScalingOption.CONST_ScalingOption_No ) ) {
			// SCROLL_T and SCALING_T	
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_T and SCALING_T");		
									
			// Scroll with scaling fits the height to the usable height and lets the width follow.
			// For a 1600x1000 bitmap on 480x775, the width is 1600*775/1000 = 1240, wider than the
			// screen, so left is 0 and the scroll offset positions it later.
			int bWidth = BmpWidth * DisplayHeight / BmpHeight;
			pt.setHeight(DisplayHeight);
			pt.setWidth(bWidth);
			if ( bWidth <= DisplayWidth )
				pt.setLeft((DisplayWidth - bWidth) / 2);
			else 
				pt.setLeft(0);			
			pt.setTop(DeltaHeight);
			
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.left="  + pt.getLeft());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.top="   + pt.getTop());										
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.width="  + pt.getWidth());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.height=" + pt.getHeight());
			
			pt.setScroll(ThreeStateType.CONST_IT_IS_ON);
			pt.setScaling(ThreeStateType.CONST_IT_IS_ON);				
			// Rotation is ignored whenever scrolling and scaling are both on.
			pt.setRotation(ThreeStateType.CONST_DONT_CARE);
									
		} else if ( ! fgScroll && ( soScaling != ScalingOption.CONST_ScalingOption_No ) &&
				             ( ! fgRotation ) ) {
			// SCROLL_F and SCALING_T and ROTATION_F 
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_F and SCALING_T and ROTATION_F");	
			
			int bWidth = 0, bHeight = 0;			
			// Fits inside the usable area. A landscape or square bitmap first tries full width and
			// falls back to full height if too tall; a portrait bitmap does the reverse. For
			// 1000x800 on 480x775: 800*480/1000 = 384 <= 775, giving 480x384. For 600x1200:
			// 600*775/1200 = 387, giving 387x775.
			if ( BmpWidth >= BmpHeight ){
				bHeight = BmpHeight * DisplayWidth / BmpWidth;
				if ( bHeight > DisplayHeight ) {
					pt.setHeight(DisplayHeight);
					pt.setWidth(BmpWidth * DisplayHeight / BmpHeight); 
				} else {
					pt.setWidth(DisplayWidth);
					pt.setHeight(bHeight);
				}
			} else {
				bWidth = BmpWidth * DisplayHeight / BmpHeight;
				if ( bWidth > DisplayWidth ) {
					pt.setWidth(DisplayWidth);
					pt.setHeight(BmpHeight * DisplayWidth / BmpWidth);
				} else {
					pt.setHeight(DisplayHeight);
					pt.setWidth(bWidth);
				}
			}
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.Width="  + pt.getWidth());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.Height=" + pt.getHeight());
			
			// Centers the fitted target. For 480x384 on 480x775 with DeltaHeight 25: left 0, top
			// 25 + 195 = 220.
			pt.setLeft((DisplayWidth - pt.getWidth()) / 2);
			pt.setTop(DeltaHeight + (DisplayHeight - pt.getHeight()) / 2);
			
			pt.setScroll(ThreeStateType.CONST_IT_IS_OFF);
			pt.setScaling(ThreeStateType.CONST_IT_IS_ON);	
			pt.setRotation(ThreeStateType.CONST_IT_IS_OFF);
		} else if ( ! fgScroll && ( soScaling != ScalingOption.CONST_ScalingOption_No ) &&
	             ( fgRotation ) ) {
			// SCROLL_F and SCALING_T and ROTATION_T 
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_F and SCALING_T and ROTATION_T");				
			
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "DisplayWidth="  + DisplayWidth);
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "DisplayHeight=" + DisplayHeight);							
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "BmpWidth="  + BmpWidth);
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "BmpHeight=" + BmpHeight);	
			
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "first rotate the image.");
			// Rotates only when the bitmap's orientation differs from the display's; a square
			// bitmap counts as portrait here. On a 480x775 portrait display, a 1000x800 bitmap is
			// rotated and pt receives 800x1000.
			if ( DisplayHeight >= DisplayWidth ) {
				if ( BmpHeight >= BmpWidth ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "no rotation");
                    AdjustImage_NoRotation(b, pt);
				} else {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotation");
					AdjustImage_Rotation(b, pt);
				}
			} else {
				if ( BmpHeight >= BmpWidth ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotation");
					AdjustImage_Rotation(b, pt);
				} else {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "no rotation");
                    AdjustImage_NoRotation(b, pt);
				}
			}
			
			// The fit below uses the swapped size from pt, so it scales the rotated shape.
			// Continuing the example: 800*775/1000 = 620 > 480, so pt becomes 480x600 at left 0,
			// top 25 + 87 = 112.
			BmpWidth 		= pt.getWidth();
			BmpHeight 		= pt.getHeight();
			
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "BmpWidth="  + BmpWidth);
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "BmpHeight=" + BmpHeight);	
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "then scale the image.");
			
			int bWidth = 0, bHeight = 0;								
			if ( BmpWidth >= BmpHeight ){
				bHeight = BmpHeight * DisplayWidth / BmpWidth;
				if ( bHeight > DisplayHeight ) {
					pt.setHeight(DisplayHeight);
					pt.setWidth(BmpWidth * DisplayHeight / BmpHeight); 
				} else {
					pt.setWidth(DisplayWidth);
					pt.setHeight(bHeight);
				}
			} else {
				bWidth = BmpWidth * DisplayHeight / BmpHeight;
				if ( bWidth > DisplayWidth ) {
					pt.setWidth(DisplayWidth);
					pt.setHeight(BmpHeight * DisplayWidth / BmpWidth);
				} else {
					pt.setHeight(DisplayHeight);
					pt.setWidth(bWidth);
				}
			}
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.Width="  + pt.getWidth());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt.Height=" + pt.getHeight());
			
			pt.setLeft((DisplayWidth - pt.getWidth()) / 2);
			pt.setTop(DeltaHeight + (DisplayHeight - pt.getHeight()) / 2);
			
			pt.setScroll(ThreeStateType.CONST_IT_IS_OFF);
			// Rotation is left as the helper set it, so draw turns the bitmap only when the helper
			// chose rotation.
			pt.setScaling(ThreeStateType.CONST_IT_IS_ON);									
		} else if ( ! fgScroll && 
				    ( soScaling == ScalingOption.CONST_ScalingOption_No ) &&
				    ( ! fgRotation ) ) {	
			// SCROLL_F and SCALING_F && ROTATION_F
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_F and SCALING_F && ROTATION_F");							
					
			AdjustImage_NoAction(b, pt);
			pt.setScroll(ThreeStateType.CONST_IT_IS_OFF);	
		} else if ( ! fgScroll && 
			    ( soScaling == ScalingOption.CONST_ScalingOption_No ) &&
			    ( fgRotation ) ) {	
		// SCROLL_F and SCALING_F && ROTATION_T
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_F and SCALING_F && ROTATION_T");							
				
		// Rotation at natural size: pt gets the swapped size without any scaling.
		if ( DisplayHeight >= DisplayWidth ) {
			if ( BmpHeight >= BmpWidth ) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "no rotation");
                AdjustImage_NoRotation(b, pt);
			} else {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotation");
				AdjustImage_Rotation(b, pt);
			}
		} else {
			if ( BmpHeight >= BmpWidth ) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotation");
				AdjustImage_Rotation(b, pt);
			} else {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "no rotation");
                AdjustImage_NoRotation(b, pt);
			}
		}
				
		pt.setScroll(ThreeStateType.CONST_IT_IS_OFF);
		pt.setScaling(ThreeStateType.CONST_IT_IS_OFF);
		} else if ( fgScroll && 
			    ( soScaling == ScalingOption.CONST_ScalingOption_No ) &&
			    ( ! fgRotation ) ) {	
			// SCROLL_T and SCALING_F && ROTATION_F
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_T and SCALING_F && ROTATION_F");			
			
			// Natural size with scrolling; draw moves it horizontally only if it is wider than the
			// viewport.
			AdjustImage_NoAction(b, pt);
			pt.setScroll(ThreeStateType.CONST_IT_IS_ON);
		} else if ( fgScroll && 
			    ( soScaling == ScalingOption.CONST_ScalingOption_No ) &&
			    ( fgRotation ) ) {
			// SCROLL_T and SCALING_F && ROTATION_T
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "SCROLL_T and SCALING_F && ROTATION_T");		
			
			// Same orientation test as the scaling branch, but the size stays natural and
			// scrolling is turned on.
			if ( DisplayHeight >= DisplayWidth ) {
				if ( BmpHeight >= BmpWidth ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "no rotation");
                    AdjustImage_NoRotation(b, pt);
				} else {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotation");
					AdjustImage_Rotation(b, pt);
				}
			} else {
				if ( BmpHeight >= BmpWidth ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotation");
					AdjustImage_Rotation(b, pt);
				} else {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "no rotation");
                    AdjustImage_NoRotation(b, pt);
				}
			}
			
			pt.setScroll(ThreeStateType.CONST_IT_IS_ON);
			pt.setScaling(ThreeStateType.CONST_IT_IS_OFF);
		}
		/*******************************************************************/	
		
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + CommonConstants.CONST_STR_ENDED);
	}

	
	/**
	 * createBitmap with the matrix returns a new bitmap sized to the rotated bounds, so a
	 * 90-degree turn swaps width and height; the true argument turns on filtering.
	 */
	private Bitmap RotateBitmap (Bitmap b, float direction) {
		  Matrix mtx = new Matrix();
		  mtx.postRotate(direction);
		  return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mtx, true);
    }
	
	/**
	 * Moves the hue half way round the HSV colour wheel while keeping saturation and value,
	 * wrapping past 360. Hue 0 becomes 180 and hue 270 becomes 450 - 360 = 90. HSVToColor with no
	 * alpha argument returns an opaque colour.
	 */
	public static int OpposeColor(int ColorToInvert) {
		float Hue;
		
		float[] hsv = new float[3];
		Color.RGBToHSV(Color.red(ColorToInvert), Color.green(ColorToInvert),
				Color.blue(ColorToInvert), hsv);
				
		Hue = hsv[0] + 180;
		if ( Hue >= 360 )
		    Hue =  Hue - 360;
		hsv[0] = Hue;
		
		return Color.HSVToColor(hsv);
	}
	
	/**
	 * White 16 px filled anti-aliased text. The 16 px size matches the 15 px first-line baseline
	 * used in DrawPhotoInfo.
	 */
	private void setPaint(Paint cp) {
		cp.setTextSize(16.0f);
		cp.setColor(Color.WHITE);
		cp.setAntiAlias(true);
		cp.setStyle(Paint.Style.FILL);
	}
	
	private void DrawPhotoInfo(Canvas c, Paint cp, PhotoInfo myPhoto) {
		int iPhotoInfoDrawInfo = appConfig.getPhotoInfoDrawType();
		// Draw type 0 shows nothing, 2 hands the info to the listener, and any other value draws
		// text on the canvas once there is a photo.
		if ( iPhotoInfoDrawInfo == 0 ) {
			return;
		} 
		if ( iPhotoInfoDrawInfo == 2 ) {
			// If there is anyone listening to the event, notify them
		    if ( mDrawPhotoInfoListener != null ) 
			    mDrawPhotoInfoListener.onDrawPhotoInfo(myPhoto);
		} else if ( myPhoto != null ) {
			setPaint(cp);
			if ( options.getDisplayShadowFlag() ) 				
                cp.setShadowLayer(2.0f, 0.0f, 5.0f,Color.BLACK);
			String s;

			// 15 for draw height(size is 16).
			// 5 for space.
			int x_start = 5;
			// drawText takes the baseline, so y 20 keeps the first 16 px line inside the screen, 5
			// px from the top.
			int y_start = 5 + 15;
			// In live-wallpaper mode the text block moves below the status bar, using DrawSpecs'
			// second status-bar height value.
			if ( appConfig.IsLiveWallpaper() ) 
				y_start = y_start + myDrawSpecs.getStatusBarHeight2();

			// A line appears only when its option is on, the provider supports the field and the
			// text is non-empty. Each drawn line moves the next baseline down by its measured
			// height plus 5 px.
			if ( options.getDisplayTitleFlag()       && pdr.hasTitle() && myPhoto.getPhotoTitle().length() > 0 ) {
				s = "Title : " + myPhoto.getPhotoTitle();
				c.drawText(s, x_start, y_start, cp);
				y_start = y_start + ScreenUtils.getTextHeight(cp, s) + 5;
			}			
			if ( options.getDisplayOwnerNameFlag()   && pdr.hasAuthor() &&	myPhoto.getOwnerName().length() > 0 ) {
				s = "Owner : " + myPhoto.getOwnerName();
				c.drawText(s, x_start, y_start, cp);
				y_start = y_start + ScreenUtils.getTextHeight(cp, s) + 5;
			}
			// Shows the photo's own index over the provider's total, for example "(3/10)".
			if ( options.getDisplayIndexAndTotalFlag() ) {
				s = "(" + myPhoto.getPhotoIndex() +  "/" +
				             pdr.getTotal() + ")";
				c.drawText(s, x_start, y_start, cp);
				y_start = y_start + ScreenUtils.getTextHeight(cp, s) + 5;
			}
			// In debug mode the current date and time go on the next free line.
			if ( appConfig.IsDebugMessageEnabled() )
				c.drawText(CommonUtils.getCurrentDateTimeString(), 
					     x_start, y_start, cp);				
		}
	}
	
	/**
	 * Returns the draw position for pt, or null when pt is null or any exception or
	 * OutOfMemoryError was caught (those are reported first). With scrolling on and pt wider than
	 * the viewport, left is recomputed from mxOffset and written back into pt.
	 */
	public BitmapPosition AdjustBitmapPosition(PhotoTarget pt) {
		BitmapPosition bp;
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "AdjustBitmapPosition()");				
				
		try {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "entered.");
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Allocate an instance of BitmapPosition.");							
			// Allocation is retried once after a garbage collection; a second failure reaches the
			// outer OutOfMemoryError handler.
			try {bp = new BitmapPosition();}	
			catch (OutOfMemoryError outOfMemory) {						
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. return null.");
				DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
					
				outOfMemory.printStackTrace();
				ReportError(new error(error.Undefined, outOfMemory.getMessage()));					 
						
				System.gc();
				bp = new BitmapPosition();
				DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "Anything OK ?");
			}
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Allocated successfully.");
			if ( pt == null ) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt is null.");	
				return null;
			} else {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pt is not null.");	
			}								
			if ( pt.getScroll() == ThreeStateType.CONST_IT_IS_ON )  {
				// adjust bitmap/screen position.
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Scrolling is enabled.");
				// A target no wider than the viewport keeps the centered left from AdjustImage.
				if ( pt.getWidth() <= myDrawSpecs.getViewPortWidth() ) {
				} else {
					int bmpWidth = pt.getWidth();
					int w = bmpWidth - myDrawSpecs.getViewPortWidth();
					// Overflow w is the part hidden off screen. For width 1240 on a 480 viewport,
					// w = 760; mxOffset 0.25 gives -190 and 1.0 gives -760. The next line clamps
					// offsets above 1 to -w.
					int xPos = 0 - (int)(w * mxOffset);
					if ( xPos < -w ) xPos = 0 - w;
					pt.setLeft(xPos);
				}
			} else {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Scrolling is disabled.");
			}				
			bp.setLeft(pt.getLeft());
			bp.setTop(pt.getTop());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "xPos = "  + bp.getLeft());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "yPos = "  + bp.getTop());
			
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
		} catch (Exception e) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Exception gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + e.getMessage());				
			e.printStackTrace();	
			System.gc();
			
			ReportError(new error(error.Undefined, e.getMessage()));
			
			return null;
		} catch (OutOfMemoryError outOfMemory) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
			outOfMemory.printStackTrace();
			System.gc();					
			
			ReportError(new error(error.Undefined, outOfMemory.getMessage()));
			
			return null;
		}	
		
		return bp;
	}
	
	/**
	 * Clears the canvas to black, draws LastNewBmp at its current scroll position and overlays
	 * LastPhotoInfo. draw uses it when no new image can be shown, and the transitions use it
	 * before they start. Returns false if an exception or OutOfMemoryError was caught and
	 * reported.
	 */
	private boolean RedrawBmp(Canvas c) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "RedrawBmp()");				

		boolean fgResult = false; 								
		try {								
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "entered.");
			Paint cp2 = new Paint();	
			setPaint(cp2);								
			c.drawColor(Color.BLACK);	// clear screen
			// A null position means no photo was saved yet or AdjustBitmapPosition failed; then
			// only the photo info is drawn, over a black screen.
			BitmapPosition bp = AdjustBitmapPosition (LastPhotoTarget);
			if ( bp != null ) c.drawBitmap(LastNewBmp, bp.getLeft(), bp.getTop(), cp2);
			DrawPhotoInfo(c, cp2, LastPhotoInfo);
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
			fgResult = true;   
		}
		catch (Exception e) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Exception gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + e.getMessage());				
			e.printStackTrace();
			
			ReportError(new error(error.Undefined, e.getMessage()));
			
			System.gc();
		}
		catch (OutOfMemoryError outOfMemory) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
			outOfMemory.printStackTrace();					
			
			ReportError(new error(error.Undefined, outOfMemory.getMessage()));
			
			System.gc();
		}
		
		return fgResult;
	}
	
	/**
	 * Builds a full-screen frame (viewport width by usable height) in aBmp's config, black, with
	 * aBmp pasted at its screen position. yPos is shifted by DeltaHeight because the frame starts
	 * below the status bar: a top of 112 with DeltaHeight 25 lands at 87 in the frame. Returns
	 * null on an exception; an OutOfMemoryError on the retry is not caught here and reaches the
	 * caller.
	 */
	private Bitmap GetScreenBitmap(Bitmap aBmp, int xPos, int yPos) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "GetScreenBitmap()");
		Bitmap ScreenBmp;
		
		System.gc();
	
		try {	            
			Paint cp = new Paint();				
			setPaint(cp);            
			try {	                	
				ScreenBmp = Bitmap.createBitmap(myDrawSpecs.getViewPortWidth(),
						myDrawSpecs.getViewPortHeight() - DeltaHeight, aBmp.getConfig());
            } catch (OutOfMemoryError outOfMemory) {	                	
            	DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. Error on create bitmap. reexecute it after gc.");	                	
            	DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
            	outOfMemory.printStackTrace();
				
            	ReportError(new error(error.Undefined, outOfMemory.getMessage())); 
            	
            	System.gc();	                	
            	ScreenBmp = Bitmap.createBitmap(myDrawSpecs.getViewPortWidth(), 
            			myDrawSpecs.getViewPortHeight() - DeltaHeight, aBmp.getConfig());
            }
            Canvas ScreenCanvas;
            try {
            	ScreenCanvas = new Canvas(ScreenBmp);
            } catch (OutOfMemoryError outOfMemory) {
            	DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. Error on new a canvas. reexecute it after gc.");	                	
            	DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
            	outOfMemory.printStackTrace();	                	
				
            	ReportError(new error(error.Undefined, outOfMemory.getMessage()));
            	
            	System.gc();	                	
            	ScreenCanvas = new Canvas(ScreenBmp);                		                	
            }	   
            ScreenCanvas.drawColor(Color.BLACK);
            ScreenCanvas.drawBitmap(aBmp, xPos, yPos - DeltaHeight, cp);	            
		} catch (Exception e) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Exception gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + e.getMessage());				
			
			ReportError(new error(error.Undefined, e.getMessage()));
			
			e.printStackTrace();	
			System.gc();
			return null;
		}	
		
		return ScreenBmp;            
	}
	
	/**
	 * Fills the packet with mutable copies of the old and new bitmaps and targets. The packet
	 * therefore owns images that stay valid after draw recycles LastNewBmp and newBmp. Exceptions
	 * are reported and swallowed, which can leave the packet partly filled; a second
	 * OutOfMemoryError on a retry propagates to draw.
	 */
	private void setReturnPacket(ReturnPacket rp, Bitmap newBmp, PhotoTarget pt) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "setReturnPacket()");
		
		try {	                		

			// Each copy is retried once after a garbage collection.
			try {
				rp.setStartBitmap(LastNewBmp.copy(LastNewBmp.getConfig(), true));
			} catch (OutOfMemoryError outOfMemory) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. Error on copy the LastBmp. re-execute it.");	                 	
				DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
				outOfMemory.printStackTrace();
				
				ReportError(new error(error.Undefined, outOfMemory.getMessage()));
				
				System.gc();                                 	
				rp.setStartBitmap(LastNewBmp.copy(LastNewBmp.getConfig(), true));
			}

			try {          
				rp.setStartPhotoTarget(LastPhotoTarget.copy());
			} catch (OutOfMemoryError outOfMemory) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. Error on copy the LastPhotoTarget. re-execute it.");	                 	
				DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
				outOfMemory.printStackTrace();	                    			                            	
				
				ReportError(new error(error.Undefined, outOfMemory.getMessage()));
				
				System.gc();                                	 
				rp.setStartPhotoTarget(LastPhotoTarget.copy());
			}
			try {	                				
				rp.setEndBitmap(newBmp.copy(newBmp.getConfig(), true));
			} catch (OutOfMemoryError outOfMemory) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. Error on copy the newBmp. re-execute it.");	                 	
				DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
				outOfMemory.printStackTrace();	
				
				ReportError(new error(error.Undefined, outOfMemory.getMessage()));
				
				System.gc();                                 	
				rp.setEndBitmap(newBmp.copy(newBmp.getConfig(), true));
			}
			try {
				rp.setEndPhotoTarget(pt.copy());
			} catch (OutOfMemoryError outOfMemory) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. Error on copy the pt. re-execute it.");	                 	
				DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());
				outOfMemory.printStackTrace();	                    		                    
				
				ReportError(new error(error.Undefined, outOfMemory.getMessage()));
				
				System.gc();                                
				rp.setEndPhotoTarget(pt.copy());
			}
			// The packet position is the new target's top-left corner.
			rp.setXPos(pt.getLeft());
			rp.setYPos(pt.getTop());

		} catch (Exception e) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Exception gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + e.getMessage());
			
			e.printStackTrace();	                		
			
			ReportError(new error(error.Undefined, e.getMessage()));
		} finally {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
		} 		  	
	}
	
	/**
	 * Copies references, not bitmaps, so the packet shares the command's images. The return code
	 * is not copied and must be set by the caller.
	 */
	private void moveReturnPacket(ReturnPacket rp, CommandPacket cmd) {
		rp.setTransitionEffect(cmd.getTransitionEffect());
		rp.setStartBitmap(cmd.getStartBitmap());
		rp.setStartPhotoTarget(cmd.getStartPhotoTarget());
		rp.setEndBitmap(cmd.getEndBitmap());
		rp.setEndPhotoTarget(cmd.getEndPhotoTarget());
		rp.setXPos(cmd.getXPos());
		rp.setYPos(cmd.getYPos());
		rp.setPhase(cmd.getPhase());
	}
	
	public void TestPhotoIndex(String msg) {
	}
	
	/**
	 * Draws or prepares the next frame and reports the outcome in the packet's return code. The
	 * codes are FAIL_OTHER without a provider, OK after an immediate draw or when there is nothing
	 * to draw, StartTransitionAnimation when the caller must animate, and FAIL_NOTREADY when no
	 * photo is ready or an error occurred. fgNewPhoto picks the provider's bitmap over LastBmp,
	 * and fgSaveBmpInfo makes this photo the new "last" state.
	 */
	public ReturnPacket draw(boolean fgNewPhoto, boolean fgSaveBmpInfo, Canvas c) {	
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "draw()");	
						
		ReturnPacket returnPacket = null;						
		
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "entered.");
		
		/*******************************************************************/
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "NewPhoto ? " + (fgNewPhoto ? "Yes" : "No"));
		/*******************************************************************/
		
		System.gc();
		
		returnPacket = new ReturnPacket();
		if ( pdr == null ) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "pdr is null.");	
			returnPacket.setReturnCode(ReturnCode.CONST_RC_FAIL_OTHER);
			return returnPacket;
		}
		
		TestPhotoIndex("drawer.draw()");
		
		returnPacket.setReturnCode(ReturnCode.CONST_RC_OK);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Is the photo ready ?");
			
		Bitmap b = null;
		PhotoTarget pt = null;
		try {				
			// Until the provider has a photo, the last saved image is redrawn and the caller gets
			// FAIL_NOTREADY.
			if ( pdr.isPhotoReady() ) {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "It is ready."); 
				
				if ( fgNewPhoto ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Use the new photo.");						
					b = pdr.GetPhoto();						
				} else {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Use the last photo.");
					b = LastBmp;
				}
				if ( b == null ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "the bitmap is null. <000>");	
				} 
				if ( b != null && b.isRecycled() ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <000>");	
				}
				if ( b == null || b.isRecycled() ) {
					// Nothing to draw; the packet keeps its OK return code.
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
					return returnPacket;
				} else {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Draw a photo. " +
		    				               "bmpWidth=" + b.getWidth() +
		    				               ", bmpHeight=" + b.getHeight());						
				}

				pt = new PhotoTarget();						            
				// Target size, position and transformation flags are decided before any bitmap
				// work.
				AdjustImage(b, pt);
				
				System.gc();                            
				// All transformations run on an immutable copy so that b stays intact for the
				// LastBmp copy made later.
				Bitmap newBmp = b.copy(b.getConfig(),false);
					 
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Scale the Bitmap...");
				
				if ( b.isRecycled() ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <111>");	
				}
				
				// After this turn newBmp has the swapped dimensions that AdjustImage already
				// stored in pt.
				if ( pt.getRotation() == ThreeStateType.CONST_IT_IS_ON ) {
				    // prepare to rotating the image.
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "rotating is enabled.");
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "before rotation : " +
							"bmpWidth=" + newBmp.getWidth() +
						    ", bmpHeight=" + newBmp.getHeight());	
					newBmp = RotateBitmap(newBmp, 90.0f);
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "after rotation : " +
							"bmpWidth=" + newBmp.getWidth() +
						    ", bmpHeight=" + newBmp.getHeight());
				}
				if ( b.isRecycled() ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <222>");	
				}
				
				if ( pt.getScaling() == ThreeStateType.CONST_IT_IS_ON ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Resize the bitmap.");		                                                    		
					int DisplayWidth 	= myDrawSpecs.getViewPortWidth();
					int DisplayHeight 	= myDrawSpecs.getViewPortHeight() - DeltaHeight;
					int BmpWidth 		= newBmp.getWidth();
					int BmpHeight 		= newBmp.getHeight();
					
					int newBmpWidth = 0;
					int newBmpHeight = 0;
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "display Width=" + 
							DisplayWidth + ", display Height=" + DisplayHeight);	
					
					double bmpAspectRatio = (double)BmpWidth  / (double)BmpHeight;
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "asp ratio(BMP)=" + bmpAspectRatio);					
					double dspAspectRatio = (double)DisplayWidth / (double)DisplayHeight;
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "asp ratio(DSP)=" + dspAspectRatio);		
					
					Options.ScalingOption soScaling = options.getScalingOption();
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Scaling option=" + soScaling);
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "photo target : "
							+ "left="  + pt.getLeft() 
							+ ", top=" + pt.getTop());
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "photo target : "
							+ "Width="  + pt.getWidth() 
							+ ", Height=" + pt.getHeight());
					// With the Clipped option, a target that fills only one screen dimension is
					// enlarged to fill the other too, and the overflow is cut off by the screen.
					// For 480x384 on 480x775 ("clipped 2"): height 775, width 480*775/384 = 968,
					// left (480-968)/2 = -244, top 25. An exact full-screen fit is left alone.
					if ( ( soScaling == ScalingOption.CONST_ScalingOption_Clipped ) &&
							((( pt.getWidth() < DisplayWidth ) && (pt.getHeight() == DisplayHeight )) ||
							 (( pt.getWidth() == DisplayWidth ) && (pt.getHeight() < DisplayHeight)))) {    	
						/*******************************************************************/							
						if (( pt.getWidth() < DisplayWidth ) && (pt.getHeight() == DisplayHeight )) {
							DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "clipped 1");
							newBmpWidth  = DisplayWidth;
							newBmpHeight = pt.getHeight() * newBmpWidth / pt.getWidth();							
						} else if (( pt.getWidth() == DisplayWidth ) && (pt.getHeight() < DisplayHeight)) {								
							DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "clipped 2");	                           	
							newBmpHeight = DisplayHeight;
							newBmpWidth = pt.getWidth() * newBmpHeight / pt.getHeight();
						}    	
						pt.setWidth(newBmpWidth);
						pt.setHeight(newBmpHeight);
						pt.setLeft((DisplayWidth - pt.getWidth())  / 2);
						pt.setTop(DeltaHeight + (DisplayHeight - pt.getHeight()) / 2);    					        			    
					}	
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "photo target : "
							+ "left="  + pt.getLeft() 
							+ ", top=" + pt.getTop());
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "photo target : "
							+ "Width="  + pt.getWidth() 
							+ ", Height=" + pt.getHeight());
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "before scaling : " +
							"bmpWidth=" + newBmp.getWidth() +
						    ", bmpHeight=" + newBmp.getHeight());
					
					System.gc();
					// Scales to the final pt size with filtering on; from here newBmp and pt agree
					// in size.
					newBmp = Bitmap.createScaledBitmap(newBmp, 
							pt.getWidth(), pt.getHeight(), true);
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "after scaling : " +
							"bmpWidth=" + newBmp.getWidth() +
						    ", bmpHeight=" + newBmp.getHeight());                               		
				}
				
				if ( b.isRecycled() ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <333>");	
				}
					
				// Same scroll rule as AdjustBitmapPosition, applied to the freshly built target.
				if ( pt.getScroll() == ThreeStateType.CONST_IT_IS_ON ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "scroll_T, xPos.");						
		                    	   
					if ( pt.getWidth() <= myDrawSpecs.getViewPortWidth() ) {		                            		
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "The width of bitmap is smaller than screen width.");
					} else {
						int bmpWidth = pt.getWidth();
					    int w = bmpWidth - myDrawSpecs.getViewPortWidth();
					    int xPos = 0 - (int)(w * mxOffset);
					    if ( xPos < -w ) xPos = 0 - w;
					    pt.setLeft(xPos);
					    DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "The width of bitmap is larger than screen width.");
					    DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "bmpWidth=" + bmpWidth
		                   						 + ", w=" + w
		                   						 + ", xPos=" + xPos); 
					}
				}
				
				if ( b.isRecycled() ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <444>");	
				}
														
				// Without a transformed bitmap the last image stays on screen and the caller gets
				// FAIL_NOTREADY.
				if ( newBmp == null ) { 
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "The new bitmap is null.");	
	            	RedrawBmp(c);                		
	            	
            		returnPacket.setReturnCode(ReturnCode.CONST_RC_FAIL_NOTREADY);
	            	
	            	DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "null exception.");
    				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
	            	
	            	return returnPacket;
	            	
	            } else {
	            	DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Photo Target : "
	            			+ "bmpWidth=" + newBmp.getWidth() 
		                    + ", bmpHeight=" + newBmp.getHeight() );
	            	
	            	DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Photo Target : xPos = "  + pt.getLeft());
	                DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Photo Target : yPos = "  + pt.getTop());
	            }
				
				if ( b.isRecycled() ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <555>");	
				}
				
				if ( newBmp != null ) {
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Display time : " + CommonUtils.getCurrentDateTimeString());
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Draw a photo. " +
		    				               "bmpWidth=" + newBmp.getWidth() +
		    				               ", bmpHeight=" + newBmp.getHeight());

					// Forced to shuffle when there is no previous image to transition from, or
					// when an old photo is being redrawn rather than replaced.
					Options.TransitionEffects teID = options.getTransitionEffect();
					if ( ( LastNewBmp == null) ||
						 ( ! fgNewPhoto ) ) {
						teID = Options.TransitionEffects.CONST_Shuffle;
					}
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Selected Transition effect=" + teID);
					
					switch ( teID ) {
					case CONST_RandomOrder:
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "TransitionEffect : RandomOrder.");	
						// Picks a random effect index from RandomNumber built with bounds 0 and
						// count - 1.
						int teRandomOrderIdx = 
								new RandomNumber(0,teMgr.getTransitionEffectsCount() - 1).getInt();
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "teRandomOrderIdx=" + teRandomOrderIdx);

						// Start the transition effects
						returnPacket = TransitionLaucher(teMgr.getID(teRandomOrderIdx),
								                         c, newBmp, returnPacket, pt, fgNewPhoto);
						break;
					case CONST_SequentialOrder:
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "TransitionEffect : SequentialOrder.");	
						// Cycles through the effects. With 3 effects the index goes -1 to 0, then
						// 1, then 2, then back to 0.
						teSequentialOrderIdx++;
						teSequentialOrderIdx %= teMgr.getTransitionEffectsCount();
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "teSequentialOrderIdx=" + teSequentialOrderIdx);
						// Start the transition effects
						returnPacket = TransitionLaucher(teMgr.getID(teSequentialOrderIdx),
								                         c, newBmp, returnPacket, pt, fgNewPhoto);
						break;																	
					default:						
						// Start the transition effects
						returnPacket = TransitionLaucher(teID,
								                         c, newBmp, returnPacket, pt, fgNewPhoto);
						break;
					}	                        
				}			     

				if ( fgSaveBmpInfo ) {   
					if ( b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <666>");	
					}
					
					System.gc();
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.111111");	

					if ( b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <777>");	
					}
					if ( b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <888>");	
					}

					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.222222");
					// The old transformed bitmap is recycled only after the transition launcher
					// has copied or painted it into the packet, so the packet's start image is
					// unaffected.
					if ( LastNewBmp != null ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.333333");
						LastNewBmp.recycle();
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.444444");
						LastNewBmp = null;                            		                            		
					}

					if ( b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <999>");	
					}
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.555555");

					if ( ! newBmp.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.555555.111111");
						// Keeps immutable copies as the new last state; the working bitmaps are
						// recycled just below.
						LastNewBmp = newBmp.copy(newBmp.getConfig(), false);
					} 

					if ( b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <aaa>");	
					}
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.666666");
                            		
					if ( ! b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.777777");
						LastBmp = b.copy(b.getConfig(),false);
					} 

					if ( b.isRecycled() ) {
						DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "b is Recycled. <bbb>");	
					}
					
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.888888");

					LastPhotoInfo   = pdr.getPhotoInfo();
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.999999");

					// Stores the same PhotoTarget object, not a copy; later scroll updates in
					// AdjustBitmapPosition change it in place.
					LastPhotoTarget = pt;	                            		                            		
					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.000000");

					if ( ! newBmp.isRecycled() )                                			
						newBmp.recycle();   

					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Save bmp info.aaaaaa");

					// b is recycled here whether it came from the provider or was the previous
					// LastBmp, so the caller must not reuse either after a save.
					if ( ! b.isRecycled() )
						b.recycle();                            		

					DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "The end of save bmp info.");
				} 	                       	  	   		
			} else {
				DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "It is not ready.");	

				RedrawBmp(c);                		
            	
            	returnPacket.setReturnCode(ReturnCode.CONST_RC_FAIL_NOTREADY);
                DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "set return packet for the status of not ready.");
			}

			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
		} catch (OutOfMemoryError outOfMemory) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "OutOfMemoryError gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + outOfMemory.getMessage());	                    	
			RedrawBmp(c);                		
			outOfMemory.printStackTrace();

			ReportError(new error(error.Undefined, outOfMemory.getMessage()));
			
			System.gc();
			/*******************************************************************/
        	returnPacket.setReturnCode(ReturnCode.CONST_RC_FAIL_NOTREADY);
        	/*******************************************************************/		                    
        	DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
		} catch (Exception e) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Exception gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + e.getMessage());

			RedrawBmp(c);                		
			e.printStackTrace();

			ReportError(new error(error.Undefined, e.getMessage()));
			
			System.gc();
			/*******************************************************************/
        	returnPacket.setReturnCode(ReturnCode.CONST_RC_FAIL_NOTREADY);
        	/*******************************************************************/		                    
            DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
		} 	                     	                    	
		
		return returnPacket;	                    
	}		                	               		              		
		
	/**
	 * Shows the new image immediately, with no animation, and leaves the packet's code untouched
	 * (OK). The overlaid info comes from the provider for a new photo and from the saved info when
	 * an old one is redrawn.
	 */
	private void StartShuffleTransition(Canvas c, Bitmap newBmp,
			                            PhotoTarget pt, boolean fgNewPhoto) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "StartShuffleTransition()");
		
		try {
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "entered.");	
		
		Paint cp = new Paint();				
		setPaint(cp);
				
		 // Shuffle                                  
		ShufflePhoto(c, newBmp, pt.getLeft(), pt.getTop(), cp);	                                
		DrawPhotoInfo(c, cp, fgNewPhoto ? pdr.getPhotoInfo() : LastPhotoInfo);
			 
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");
		} catch (Exception e) {
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Exception gotten. return null.");
			DebugUtils.Log.e(CommonConstants.myTag, ClassMethodName + "message = " + e.getMessage());	
			
			e.printStackTrace();
			
			ReportError(new error(error.Undefined, e.getMessage()));
			
			System.gc();
		}
	}
	
	/**
	 * Leaves the old image on the canvas and hands the caller copies of both images at their
	 * natural target sizes, not full-screen frames, for a fade.
	 */
	private ReturnPacket StartFadeTransition(Canvas c, Bitmap newBmp, ReturnPacket rp,
			                                 PhotoTarget pt) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "StartFadeTransition()");
		
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "entered.");
		
		RedrawBmp(c);
		rp.setReturnCode(ReturnCode.CONST_RC_StartTransitionAnimation);
		rp.setTransitionEffect(Options.TransitionEffects.CONST_FadeInOut);
		setReturnPacket(rp, newBmp, pt);
        DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");                                           
		
		return rp;
	}
		
	/**
	 * Leaves the old image on the canvas and builds full-screen start and end frames, so the
	 * effect works on two bitmaps of equal size. The start frame is built from LastNewBmp and
	 * LastPhotoTarget, so draw only reaches this path after a photo has been saved.
	 */
	private ReturnPacket StartATransition(Options.TransitionEffects transitionEffect, Canvas c, Bitmap newBmp, ReturnPacket rp,
            							  PhotoTarget pt) {
			String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "StartATransition()");
			
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "entered.");
			
			RedrawBmp(c);
			rp.setReturnCode(ReturnCode.CONST_RC_StartTransitionAnimation);
			rp.setTransitionEffect(transitionEffect);
			rp.setStartBitmap(this.GetScreenBitmap(LastNewBmp, LastPhotoTarget.getLeft(), LastPhotoTarget.getTop()));
			rp.setEndBitmap(this.GetScreenBitmap(newBmp, pt.getLeft(), pt.getTop()));
			rp.setStartPhotoTarget(LastPhotoTarget.copy());
			rp.setEndPhotoTarget(pt.copy());
			rp.setXPos(pt.getLeft());
			rp.setYPos(pt.getTop());
			DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "ended.");  
			
			return rp;
	}
			
	/**
	 * Shuffle and fade have their own starters; every other effect ID goes through
	 * StartATransition.
	 */
	private ReturnPacket TransitionLaucher(Options.TransitionEffects teID,
			                               Canvas c, Bitmap newBmp, ReturnPacket rp,
			                               PhotoTarget pt, boolean fgNewPhoto) {
		switch ( teID ) {
		case CONST_Shuffle:
			StartShuffleTransition(c, newBmp, pt, fgNewPhoto);
			break;
		case CONST_FadeInOut:
			rp = StartFadeTransition(c, newBmp, rp, pt);
			break;
		default:			
			rp = StartATransition(teID, c, newBmp, rp, pt);
			break;
		}
		
		return rp;
	}
		
	/**
	 * Clearing to black first removes any part of the previous photo the new one does not cover.
	 */
	private void ShufflePhoto(Canvas c, Bitmap newBmp, int xPos, int yPos, Paint cp) {
		c.drawColor(Color.BLACK);                    	
		c.drawBitmap(newBmp, xPos, yPos, cp);                        	                        	
	}

	/**
	 * Returns null when the command or either of its bitmaps is missing. Otherwise it resets the
	 * frame counter and lets the chosen effect object draw its first frame.
	 */
	public ReturnPacket StartTransitionAnimation(Canvas c,
			                                     CommandPacket cmd) {	
		ReturnPacket rp = null;
		
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "StartTransitionAnimation()");
		
		if ( ( cmd == null ) ||
	         ( cmd.getStartBitmap() == null ) ||	         
	         ( cmd.getEndBitmap() == null ) )
			return rp;
		
		iTransitionTimes = 0;
		
		rp = new ReturnPacket();
		rp.setReturnCode(ReturnCode.CONST_RC_InTransitionAnimation);
		
		moveReturnPacket(rp, cmd);
 
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "teID=" + cmd.getTransitionEffect());
		rp = teMgr.getTransitionEffectObject(cmd.getTransitionEffect()).Start(c, rp, cmd);

		return rp;
	}
	
	/**
	 * Draws one frame per call through the effect object. Calls 1 to 30 run; the 31st resets the
	 * counter and returns null, which also happens when either bitmap is missing.
	 */
	public ReturnPacket DoTransitionAnimation(Canvas c, CommandPacket cmd) {
		ReturnPacket rp = null;
		
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "DoTransitionAnimation()");
		
		if ( ( cmd.getStartBitmap() == null ) ||	         
	         ( cmd.getEndBitmap() == null ) )
			return rp;	
		
		iTransitionTimes++;
		if ( iTransitionTimes > MaxTransitionTimes ) {			
            iTransitionTimes = 0;
            return rp;
		}
		
		rp = new ReturnPacket();
		rp.setReturnCode(ReturnCode.CONST_RC_InTransitionAnimation);
		
		moveReturnPacket(rp, cmd);
		
		rp = teMgr.getTransitionEffectObject(cmd.getTransitionEffect()).Execute(c, rp, cmd);
		
		return rp;
	}
	
	public void EndTransitionAnimation(Canvas c, CommandPacket cmd) {
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "EndTransitionAnimation()");
		
		Paint cp = new Paint();				
		setPaint(cp);
		
		// The effect's End receives this text paint through the command object.
		cmd.setObject(cp);
		teMgr.getTransitionEffectObject(cmd.getTransitionEffect()).End(c, cmd);
		
		// The overlay uses the provider's current photo info, not the saved LastPhotoInfo.
		DrawPhotoInfo(c, cp, pdr.getPhotoInfo());
		
		// Recycle the bitmaps after finishing the transition.
		cmd.getStartBitmap().recycle();
		// Both bitmaps are recycled, and because moveReturnPacket shared references, the
		// ReturnPacket images from this transition are unusable afterwards.
		cmd.getEndBitmap().recycle();
		
		iTransitionTimes = 0;
	}
}
