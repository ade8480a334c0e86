package com.VELNOTO.libLWPCommon;

import android.content.Context;

/**
 * What an app subclasses to describe itself to the slideshow libraries.
 */
public abstract class AbstractAppConfig {

	private Context mContext;
	private boolean fgTablet = false;

	public AbstractAppConfig(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setTabletFlag(boolean value) {
		this.fgTablet = value;
	}

	public abstract boolean IsLiveWallpaper();

	/**
	 * 0 draws no photo info, 2 hands it to the OnDrawPhotoInfoListener, any other value draws it
	 * on the canvas.
	 */
	public abstract int getPhotoInfoDrawType();

	public abstract boolean IsDebugMessageEnabled();

	public abstract String getSearchTerm();

	public abstract String getExtraPrefixString();

	public abstract String getExtraInclusionString();

	public abstract String getExtraExclusionString();
}
