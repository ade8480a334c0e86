/*
 * Applies one filter from an ImageFiltersManager to a bitmap. It fills an ImageFilterParameter
 * with fixed settings for the chosen filter ID. Two IDs select another filter instead: the
 * sequential ID advances a static index shared by every call and wraps it by the filter count, and
 * the random ID draws an index. Both then recurse with that entry's ID. After the switch, the
 * manager's filter object for the ID runs and the elapsed time is logged. If no filter object
 * exists, the source bitmap is returned unchanged, and a null manager yields null.
 */
package com.VELNOTO.libslideshowlwp;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.VELNOTO.libImageFilters.ImageFilter;
import com.VELNOTO.libImageFilters.ImageFilterParameter;
import com.VELNOTO.libImageFilters.ImageFiltersManager;
import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.CommonUtils;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.Options;
import com.VELNOTO.libLWPCommon.RandomNumber;

import java.util.Calendar;

public class ImageFilterSelector
{
	//****************************************************************************************
    private static String  ClassName = "ImageFilterSelector";
    
    /**
     * The index starts at -1 so the first sequential call increments it to 0. It is static, so it
     * persists across all calls and callers.
     */
    private static int ifSequentialOrderIdx = -1;

	//****************************************************************************************
    public static Bitmap ApplyFilter(Bitmap inImg, ImageFiltersManager ifMgr, Options.ImageFilterID ifImageFilterID)
    {
    	// A null manager returns null rather than the input image, so callers must handle null.
    	if (ifMgr==null)
    	{
    		return null;
    	}
    	
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "ApplyFilter()");
		DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + CommonConstants.CONST_STR_ENTERED);
    	
    	// start
		System.gc();
    	// The time zone does not affect the elapsed value, because only the difference of absolute
    	// millisecond times is used.
    	Calendar dtStart = CommonUtils.getRightNow("America/Los_Angeles");
		// The parameter object carries the source image plus generic numbered slots. The comments
		// in each case give what each filter reads from them.
		ImageFilterParameter ifp = new ImageFilterParameter();
		ifp.setSourceImage(inImg);
		
		// prepare for filter execution --> Apply parameter values based on image filter selected
		switch (ifImageFilterID)
		{
			case CONST_ImageFilter_Black:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - BlackFilter selected.");
				break;
			case CONST_ImageFilter_Boost:
				// Integer1: BoostChoice
				ifp.setInteger1(1);
				// Float1: BoostFactor
				ifp.setFloat1(0.5f);
				break;
			case CONST_ImageFilter_Brightness:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Brightness selected.");
				// Integer1: brightness value
				ifp.setInteger1(70);
				break;
			case CONST_ImageFilter_ColorFilter:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - ColorFilter selected.");
				// Double1: Red value
				ifp.setDouble1(0.7);
				// Double2: Green value
				ifp.setDouble2(0.8);
				// Double3: Blue value
				ifp.setDouble3(0.7);
				break;
			case CONST_ImageFilter_ColorDepth:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - ColorDepth selected.");
				// Integer1: colorLimit
				ifp.setInteger1(8);
				break;
			case CONST_ImageFilter_Emboss:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - emboss selected.");
				// Nothing to do, no parameters
				break;
				
			case CONST_ImageFilter_Engrave:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Engrave selected.");
				// Nothing to set.
				break;
				
			case CONST_ImageFilter_Flea:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Flea selected.");
				// Nothing to set.
				break;

			case CONST_ImageFilter_FlipHorizontal:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - FlipHorizontal selected.");
				// Nothing to set.
				break;
				
			case CONST_ImageFilter_FlipVertical:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - FlipVertical selected.");
				// Nothing to set.
				break;

			case CONST_ImageFilter_GammaCorrection:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - GammaCorrection selected.");
				// Double1;  Red value
				ifp.setDouble1(1.8);
				// Double2:  Green value
				ifp.setDouble2(1.8);
				// Double3:  Blue value
				ifp.setDouble3(1.8);
				break;
				
			case CONST_ImageFilter_GaussianBlur:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - GaussianBlur selected.");
				// nothing to set
				break;
				
			case CONST_ImageFilter_Greyscale:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Greyscale selected.");
				// Nothing to do, no parameters
				break;
				
			case CONST_ImageFilter_Highlight:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Highlight selected.");
				// nothing to set
				break;
				
			case CONST_ImageFilter_Hue:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Hue selected.");
				// Integer1;  Degree value
				ifp.setInteger1(9);
				break;
				
			case CONST_ImageFilter_Invert:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Invert selected.");
				// Nothing to do, no parameters
				break;

			case CONST_ImageFilter_MeanRemoval:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - MeanRemoval selected.");
				break;
				
			case CONST_ImageFilter_Negative:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Negative selected.");
				// Nothing to do, no parameters
				break;
				
			case CONST_ImageFilter_Reflection:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Reflection selected.");
				// nothing to set
				break;
				
			case CONST_ImageFilter_Rotate:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Rotate selected.");
				ifp.setInteger1(45);
				break;
				
			case CONST_ImageFilter_RoundCorner:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - RoundCorner selected.");
				// Float1;  Angle in radian
				ifp.setFloat1((float)(Math.PI / 2));
				break;
				
			case CONST_ImageFilter_Saturation:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Saturation selected.");
				// Integer1; //saturation percentage
				ifp.setInteger1(1);
				break;
				
			case CONST_ImageFilter_Sepia:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Sepia selected.");
				// Integer1; //Graylevel percentage
				ifp.setInteger1(8);
				// Double1; //Red factor
				ifp.setDouble1(0.8);
				// Double2; //Green factor
				ifp.setDouble2(0.3);
				// Double3; //Blue factor
				ifp.setDouble3(0.4);
				break;
				
			case CONST_ImageFilter_Shading:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Shading selected.");
				// Integer1; //intensity
				ifp.setInteger1(-15000);
				break;
				
			case CONST_ImageFilter_Sharpen:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Sharpen selected.");
				ifp.setInteger1(11);
				break;
				
			case CONST_ImageFilter_Smooth:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Smooth selected.");
				// Integer1;  Smoothing pixel unit
				ifp.setInteger1(5);
				break;
				
			case CONST_ImageFilter_Snow:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Snow selected.");
				// nothing to set
				break;
				
			case CONST_ImageFilter_Watermark:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - Watermark selected.");
				// String1; //watermark text
				ifp.setString1("Slideshow");
				// Point1; //Text location
				Point p = new Point();
				p.x = 50;
				p.y = 100;
				ifp.setPoint1(p);
				// Integer1; //Text color
				ifp.setInteger1(0xffff00ff);
				// Integer2; //Text transparency 0 - 255
				ifp.setInteger2(0xff);
				// Integer3; //Text size
				ifp.setInteger3(18);
				// Boolean1; // true = bold, false = normal
				ifp.setBoolean1(true);
				break;
				
			case CONST_ImageFilter_SequentialFilter:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - SequentialFilter selected.");
				// Example with 5 filters: successive sequential calls use 0, 1, 2, 3, 4, then 0
				// again. A count of 0 makes the modulo throw an ArithmeticException.
				ifSequentialOrderIdx++;
				ifSequentialOrderIdx = ifSequentialOrderIdx % ifMgr.getImageFiltersCount();
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "ifSequentialOrderIdx=" + ifSequentialOrderIdx);
				// The recursive call repeats the setup and timing and returns its result directly,
				// so this call logs no elapsed time. If the selected entry's ID is itself a
				// selector ID, the recursion continues.
				return ApplyFilter(inImg, ifMgr, ifMgr.getImageFilterEntry(ifSequentialOrderIdx).getImageFilterID());

			case CONST_ImageFilter_RandomFilters:
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "filter - RandomFilters selected.");
				// The range spans 0 to count - 1, matching the entry indexes used just below.
				RandomNumber rn = new RandomNumber(0, ifMgr.getImageFiltersCount() - 1);
				int ifRandomOrderIdx = rn.getInt();
				DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "ifRandomOrderIdx=" + ifRandomOrderIdx);
				return ApplyFilter(inImg, ifMgr, ifMgr.getImageFilterEntry(ifRandomOrderIdx).getImageFilterID());

			// IDs not listed reach the lookup with only the source image set.
			default:
				break;
		}
		
		// determine which image filter ID instance to execute
		ImageFilter ifObj = ifMgr.getImageFilterObject(ifImageFilterID);
		// With no filter object, the method falls through to return the source image, and the
		// ended log is not written.
		if (ifObj==null)
		{
			DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "no image filter found.");
		}
		else
		{
			// execute filter image
			Bitmap outImg = ifObj.apply(ifp);

			// End and calc time
			Calendar dtEnd = CommonUtils.getRightNow("America/Los_Angeles");
			long timediff = dtEnd.getTimeInMillis() - dtStart.getTimeInMillis();
			long tsec = timediff / 1000;
			// Example: 2345 ms of elapsed time is logged as 2 sec. and 345 millisec.
			long tmsec = timediff % 1000;
			DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "elapsed time : " + tsec + " sec. " + tmsec + " millisec.");

			DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + CommonConstants.CONST_STR_ENDED);
			
			return outImg;
		}
		
		// no filter found: return the source image unchanged
		return inImg;
    }
}
