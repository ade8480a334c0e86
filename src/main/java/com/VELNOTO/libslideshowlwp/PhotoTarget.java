/*
 * Holds where a photo is drawn (left, top, width, height) and three three-state settings for
 * scroll, scaling and rotation, with plain getters and setters. copy() gives a separate instance
 * with the same values.
 */
package com.VELNOTO.libslideshowlwp;

//This class represents the dimensions the photo is to be displayed in.
public class PhotoTarget {
	
	/**
	 * Lets each setting be on, off or left as don't-care.
	 */
	public enum ThreeStateType {
	    CONST_IT_IS_ON,
	    CONST_IT_IS_OFF,
	    CONST_DONT_CARE
	}
	
	private int mLeft; 
	private int mTop; 
	private int mWidth; 
	private int mHeight; 
	/**
	 * These fields are null until their setters are called, so callers can see null as well as the
	 * three enum values.
	 */
	private ThreeStateType fgScroll;
	private ThreeStateType fgScaling;
	private ThreeStateType fgRotation; 

	public int getLeft() {
		return mLeft;
	}
	public void setLeft(int value) {
		mLeft = value;
	}

	public int getTop() {
		return mTop;
	}
	public void setTop(int value) {
		mTop = value;
	}

	public int getWidth() {
		return mWidth;
	}
	public void setWidth(int value) {
		mWidth = value;
	}

	public int getHeight() {
		return mHeight;
	}
	public void setHeight(int value) {
		mHeight = value;
	}
	
	public ThreeStateType getScroll() {
		return fgScroll;
	}
	public void setScroll(ThreeStateType value) {
		fgScroll = value;
	}
	
	public ThreeStateType getScaling() {
		return fgScaling;
	}
	public void setScaling(ThreeStateType value) {
		fgScaling = value;
	}
	
	public ThreeStateType getRotation() {
		return fgRotation;
	}
	public void setRotation(ThreeStateType value) {
		fgRotation = value;
	}

	public PhotoTarget copy()
	{
		// Copies each field through the setters. Every field is an int or an enum constant, so a
		// later change to either object never shows up in the other.
		PhotoTarget p = new PhotoTarget();
		
		p.setLeft(getLeft()); 
		p.setTop(getTop()); 
		p.setWidth(getWidth()); 
		p.setHeight(getHeight()); 
		p.setScroll(getScroll());
		p.setScaling(getScaling());
		p.setRotation(getRotation());
		
		return p;
	}
}
