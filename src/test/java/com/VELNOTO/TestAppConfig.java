/*
 * The defaults describe an app that is not a live wallpaper, uses photo-info draw type 0, searches
 * for "sunset" and adds no prefix, inclusion or exclusion text. IsDebugMessageEnabled is fixed at
 * false and has no field behind it.
 */
package com.VELNOTO;

import android.content.Context;

import com.VELNOTO.libLWPCommon.AbstractAppConfig;

/**
 * The app's part, as the tests need it: each value is a field the test sets.
 */
public class TestAppConfig extends AbstractAppConfig {
	public boolean liveWallpaper = false;
	public int photoInfoDrawType = 0;
	public String searchTerm = "sunset";
	public String prefix = "";
	public String inclusion = "";
	public String exclusion = "";

	public TestAppConfig(Context context) {
		super(context);
	}

	public boolean IsLiveWallpaper() { return liveWallpaper; }
	public int getPhotoInfoDrawType() { return photoInfoDrawType; }
	public boolean IsDebugMessageEnabled() { return false; }
	public String getSearchTerm() { return searchTerm; }
	public String getExtraPrefixString() { return prefix; }
	public String getExtraInclusionString() { return inclusion; }
	public String getExtraExclusionString() { return exclusion; }
}
