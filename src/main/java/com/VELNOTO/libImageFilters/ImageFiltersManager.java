/*
 * Keeps the list of filter entries: its constructor builds BasicImageFilters, whose filter
 * constructors call AddImageFilter, so the list holds the filters in build order. Entries are read
 * back by position or found by ID.
 */
package com.VELNOTO.libImageFilters;

import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.Options;

import java.util.ArrayList;

public class ImageFiltersManager {

	private ArrayList<ImageFilterEntry> lstIF = new ArrayList<ImageFilterEntry>();
	private String ClassName = "ImageFiltersManager";

	public ImageFiltersManager()
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "ImageFiltersManager()");

		lstIF.clear();
		// Passes this out before construction ends; lstIF must already exist, since AddImageFilter
		// runs during this call.
		new BasicImageFilters(this);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Initialized.");
	}

	public int getImageFiltersCount()
	{
		return lstIF.size();
	}

	public void AddImageFilter(ImageFilterEntry ife)
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "AddImageFilter()");

		lstIF.add(ife);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + ife.getImageFilterName() + " added.");
	}

	public ImageFilterEntry getImageFilterEntry(int iIFEntry)
	{
		// Throws IndexOutOfBoundsException outside 0 to getImageFiltersCount() - 1.
		return lstIF.get(iIFEntry);
	}

	/**
	 * Returns null when no entry has this ID.
	 */
	public ImageFilter getImageFilterObject(Options.ImageFilterID ifImageFilterID)
	{
		// Linear scan; the first entry with the ID wins.
		for (int i = 0; i < lstIF.size(); i++)
		{
			if (lstIF.get(i).getImageFilterID() == ifImageFilterID)
				return lstIF.get(i).getImageFilterObject();
		}

		return null;
	}
}
