package com.VELNOTO.libLWPCommon;

import android.graphics.Paint;
import android.graphics.Rect;

public class ScreenUtils {

	/**
	 * The height in pixels of the text's bounds when drawn with this paint.
	 */
	public static int getTextHeight(Paint cp, String s) {
		Rect bounds = new Rect();
		cp.getTextBounds(s, 0, s.length(), bounds);
		return bounds.height();
	}
}
