package com.VELNOTO.libLWPCommon;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The size of the area the drawer paints: the view's once it has one, else the display's.
 */
public class DrawSpecs {

	private Context mContext;
	private View myView;

	public DrawSpecs(Context context, View v) {
		this.mContext = context;
		this.myView = v;
	}

	public void setMyView(View v) {
		this.myView = v;
	}

	public int getViewPortWidth() {
		if (myView != null && myView.getWidth() > 0) {
			return myView.getWidth();
		}
		return getDisplayMetrics().widthPixels;
	}

	public int getViewPortHeight() {
		if (myView != null && myView.getHeight() > 0) {
			return myView.getHeight();
		}
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * True on a screen of size class large or more.
	 */
	public boolean isTablet() {
		int size = mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The platform's status bar height, 0 when it has none.
	 */
	public int getStatusBarHeight() {
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return mContext.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * The top of the view's visible window frame, else getStatusBarHeight().
	 */
	public int getStatusBarHeight2() {
		if (myView != null) {
			Rect frame = new Rect();
			myView.getWindowVisibleDisplayFrame(frame);
			if (frame.top > 0) {
				return frame.top;
			}
		}
		return getStatusBarHeight();
	}

	private DisplayMetrics getDisplayMetrics() {
		return mContext.getResources().getDisplayMetrics();
	}
}
