/*
 * Mutable bag of parameters for one transition call: start and end photos with their targets, the
 * chosen effect, a position, a phase, a new-photo flag and an untyped extra object. No setter
 * validates its input, and any reference left unset stays null. The fade transition reads phase -1
 * as fading out the start photo, phase 1 as fading in the end photo, and casts the extra object to
 * a Paint in End.
 */
package com.VELNOTO.libslideshowlwp;

import android.graphics.Bitmap;

import com.VELNOTO.libLWPCommon.Options;

public class CommandPacket
{
	//****************************************************************************************
	private PhotoTarget mStartPhotoTarget;
	private PhotoTarget mEndPhotoTarget;
	private Options.TransitionEffects te;
	private int xPos, yPos;
	private int mPhase;
	private Bitmap mStartBMP;
	private Bitmap mEndBMP;
	/**
	 * The object is untyped, so each reader casts it. The fade transition's End expects a Paint or
	 * null.
	 */
	private Object mObj;
	private boolean mfgNewPhoto;
	
	//****************************************************************************************
	public boolean getNewPhotoFlag() { return mfgNewPhoto; }
	public void setNewPhotoFlag(boolean value) { mfgNewPhoto = value; }
	
	public int getPhase() { return mPhase; }
	public void setPhase(int value) { mPhase = value; }
	
	public int getXPos() { return xPos; }
	public void setXPos(int value) { xPos = value; }

	public int getYPos() { return yPos; }
	public void setYPos(int value) { yPos = value; }

	public Options.TransitionEffects getTransitionEffect() { return te; }
	public void setTransitionEffect(Options.TransitionEffects value) { te = value; }
	
	public Bitmap getStartBitmap() { return mStartBMP; }
	public void setStartBitmap(Bitmap value) {  mStartBMP = value; }
	
	public PhotoTarget getStartPhotoTarget() { return this.mStartPhotoTarget; }
	public void setStartPhotoTarget(PhotoTarget value) {this.mStartPhotoTarget = value; }

	public Bitmap getEndBitmap() { return mEndBMP; }
	public void setEndBitmap(Bitmap value) {  mEndBMP = value; }
	
	public PhotoTarget getEndPhotoTarget() { return this.mEndPhotoTarget; }
	public void setEndPhotoTarget(PhotoTarget value) {this.mEndPhotoTarget = value; }

	public Object getObject() { return mObj; }
	public void setObject(Object value) { mObj = value; }
	
}
