/*
 * Holds a pixel width and height, fixed by the constructor with no setters.
 */
package com.VELNOTO.libLWPCommon;

public class PhotoSize {

	private int mWidth;
	private int mHeight;

	public PhotoSize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
