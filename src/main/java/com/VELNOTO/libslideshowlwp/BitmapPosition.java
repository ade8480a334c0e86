/*
 * Mutable left/top offsets, both 0 by default. The drawer's AdjustBitmapPosition returns them, and
 * drawBitmap uses them as coordinates.
 */
package com.VELNOTO.libslideshowlwp;

public class BitmapPosition
{
	//****************************************************************************************
	private int mLeft = 0;
	private int mTop = 0;
	
	
	//****************************************************************************************
	public int getLeft() { return mLeft; }
	public void setLeft(int value) { this.mLeft = value; }
	
	public int getTop() { return mTop; }
	public void setTop(int value) { this.mTop = value; }
}
