package com.VELNOTO.libImageFilters;

import com.VELNOTO.libLWPCommon.Options;

/**
 * Links a display name and a lookup value to a filter ID and the object that runs it.
 */
public class ImageFilterEntry {

	private String mstrImageFilterName = null;
	private String mstrImageFilterValue = null;
	private Options.ImageFilterID mifImageFilterID;
	private ImageFilter ifObj = null;

	public ImageFilterEntry(String strImageFilterName, String strImageFilterValue, Options.ImageFilterID ifImageFilterID, ImageFilter ifObj) {
		mstrImageFilterName = strImageFilterName;
		mstrImageFilterValue = strImageFilterValue;
		mifImageFilterID = ifImageFilterID;
		this.ifObj = ifObj;
	}

	public String getImageFilterName() {
		return mstrImageFilterName;
	}

	public Options.ImageFilterID getImageFilterID() {
		return mifImageFilterID;
	}

	public ImageFilter getImageFilterObject() {
		return ifObj;
	}
}
