package com.VELNOTO.libslideshowlwp;

import android.graphics.Bitmap;

import com.VELNOTO.libLWPCommon.Options;

/**
 * Carries a transition's result, position and start and end frames. The bitmaps and PhotoTargets
 * are kept by reference, so later edits to them show through here.
 */
public class ReturnPacket {
    public enum ReturnCode {
        CONST_RC_OK,  			  //return code ok
        CONST_RC_FAIL_NOTREADY, //return code fail, not ready
        CONST_RC_FAIL_OTHER, //return code fail, other reason
        CONST_RC_FINISHED, 		  //OK, operation complete (no error), but you are done.
        CONST_RC_StartTransitionAnimation, //OK, start animated transition
        CONST_RC_InTransitionAnimation, //OK, in animated transition
        CONST_RC_EndTransitionAnimation //OK, end animated transition
    }
    
	private int mPhase;
	/**
	 * Stays null until setReturnCode is called. Phase and positions start at 0.
	 */
	private ReturnCode mRC;
	private int xPos;
	private int yPos;
	private Options.TransitionEffects te;
	private Bitmap mStartBMP;
	/**
	 * Each start or end bitmap goes with its own PhotoTarget. The two are set separately and
	 * nothing keeps them in step.
	 */
	private PhotoTarget mStartPhotoTarget;
	private Bitmap mEndBMP;
	private PhotoTarget mEndPhotoTarget;

	public ReturnPacket() {
		 //nothing more to do here.
	}
	
	public int getPhase() {
		return mPhase;
	}
	public void setPhase(int val) {
		mPhase = val;
	}
	
	public int getXPos() {
		return xPos;
	}
	public void setXPos(int val) {
		xPos = val;
	}
	
	public int getYPos() {
		return yPos;
	}
	public void setYPos(int val) {
		yPos = val;
	}

	public ReturnCode getReturnCode() {
		return mRC;
	}
	public void setReturnCode(ReturnCode val) {
		mRC = val;
	}

	public Options.TransitionEffects getTransitionEffect() {
		return te;
	}
	public void setTransitionEffect(Options.TransitionEffects val) {
		te = val;
	}
	
	public Bitmap getStartBitmap() {
		return mStartBMP;
	}
	public void setStartBitmap(Bitmap bmp) {
		mStartBMP = bmp;
	}	
	
	public PhotoTarget getStartPhotoTarget() {
		return mStartPhotoTarget;
	}
	public void setStartPhotoTarget(PhotoTarget value) {
		mStartPhotoTarget = value;
	}
	
	public Bitmap getEndBitmap() {
		return mEndBMP;
	}
	public void setEndBitmap(Bitmap bmp) {
		mEndBMP = bmp;
	}	
	
	public PhotoTarget getEndPhotoTarget() {
		return mEndPhotoTarget;
	}
	public void setEndPhotoTarget(PhotoTarget value) {
		mEndPhotoTarget = value;
	}
	

}
