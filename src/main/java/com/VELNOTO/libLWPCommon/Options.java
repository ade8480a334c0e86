/*
 * Reads each slideshow setting on demand from the default SharedPreferences, so every getter sees
 * the latest stored value with no caching, and falls back to a fixed default when the key is
 * absent. The enums name the choices a setting can hold; ImageFilterID also names the built-in
 * filters, which ImageFiltersManager looks up by it. Only the Flickr page number and sort spec are
 * written here.
 */
package com.VELNOTO.libLWPCommon;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's slideshow settings, read from the app's default SharedPreferences, where the app's
 * settings screen writes them under the KEY_ names below. Enum settings are stored by constant
 * name.
 */
public class Options {

	/**
	 * These strings must match the keys the settings screen writes under; a key that is never
	 * written yields the default its getter passes.
	 */
	public static final String KEY_Scroll = "scroll";
	public static final String KEY_ScalingOption = "scaling_option";
	public static final String KEY_Rotation = "rotation";
	public static final String KEY_DisplayOrder = "display_order";
	public static final String KEY_TransitionEffect = "transition_effect";
	public static final String KEY_DisplayShadow = "display_shadow";
	public static final String KEY_DisplayTitle = "display_title";
	public static final String KEY_DisplayOwnerName = "display_owner_name";
	public static final String KEY_DisplayIndexAndTotal = "display_index_and_total";
	public static final String KEY_FlickrPageNo = "flickr_page_no";
	public static final String KEY_FlickrSortSpec = "flickr_sort_spec";

	public enum TransitionEffects {
		CONST_Shuffle,
		CONST_FadeInOut,
		CONST_RandomOrder,
		CONST_SequentialOrder
	}

	public enum ScalingOption {
		CONST_ScalingOption_No,
		CONST_ScalingOption_Fit,
		CONST_ScalingOption_Clipped
	}

	public enum DisplayOrder {
		CONST_DisplayOrder_Sequential,
		CONST_DisplayOrder_Random
	}

	/**
	 * BasicImageFilters builds its filters in this order, so for the first 28 constants the
	 * ordinal equals the entry's position in ImageFiltersManager's list; reordering one side
	 * breaks that match. The last two have no registered filter, so getImageFilterObject returns
	 * null for them.
	 */
	public enum ImageFilterID {
		CONST_ImageFilter_Black,
		CONST_ImageFilter_Boost,
		CONST_ImageFilter_Brightness,
		CONST_ImageFilter_ColorFilter,
		CONST_ImageFilter_ColorDepth,
		CONST_ImageFilter_Emboss,
		CONST_ImageFilter_Engrave,
		CONST_ImageFilter_Flea,
		CONST_ImageFilter_FlipHorizontal,
		CONST_ImageFilter_FlipVertical,
		CONST_ImageFilter_GammaCorrection,
		CONST_ImageFilter_GaussianBlur,
		CONST_ImageFilter_Greyscale,
		CONST_ImageFilter_Highlight,
		CONST_ImageFilter_Hue,
		CONST_ImageFilter_Invert,
		CONST_ImageFilter_MeanRemoval,
		CONST_ImageFilter_Negative,
		CONST_ImageFilter_Reflection,
		CONST_ImageFilter_Rotate,
		CONST_ImageFilter_RoundCorner,
		CONST_ImageFilter_Saturation,
		CONST_ImageFilter_Sepia,
		CONST_ImageFilter_Shading,
		CONST_ImageFilter_Sharpen,
		CONST_ImageFilter_Smooth,
		CONST_ImageFilter_Snow,
		CONST_ImageFilter_Watermark,
		CONST_ImageFilter_SequentialFilter,
		CONST_ImageFilter_RandomFilters
	}

	/**
	 * Fetched once in the constructor; all reads and writes go through it.
	 */
	private SharedPreferences prefs;

	public Options(AbstractAppConfig appConfig) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(appConfig.getContext());
	}

	public boolean getScrollFlag() {
		return prefs.getBoolean(KEY_Scroll, false);
	}

	public ScalingOption getScalingOption() {
		// valueOf throws IllegalArgumentException when the stored text is not a constant name, so
		// renaming a constant breaks settings already saved; with nothing stored, Fit is parsed
		// from its own name.
		return ScalingOption.valueOf(prefs.getString(KEY_ScalingOption, ScalingOption.CONST_ScalingOption_Fit.name()));
	}

	public boolean getRotationFlag() {
		return prefs.getBoolean(KEY_Rotation, false);
	}

	public DisplayOrder getDisplayOrder() {
		return DisplayOrder.valueOf(prefs.getString(KEY_DisplayOrder, DisplayOrder.CONST_DisplayOrder_Sequential.name()));
	}

	public TransitionEffects getTransitionEffect() {
		return TransitionEffects.valueOf(prefs.getString(KEY_TransitionEffect, TransitionEffects.CONST_Shuffle.name()));
	}

	public boolean getDisplayShadowFlag() {
		return prefs.getBoolean(KEY_DisplayShadow, true);
	}

	public boolean getDisplayTitleFlag() {
		return prefs.getBoolean(KEY_DisplayTitle, true);
	}

	public boolean getDisplayOwnerNameFlag() {
		return prefs.getBoolean(KEY_DisplayOwnerName, true);
	}

	public boolean getDisplayIndexAndTotalFlag() {
		return prefs.getBoolean(KEY_DisplayIndexAndTotal, true);
	}

	/**
	 * The last Flickr page asked for; 0 before the first request.
	 */
	public int getFlickrPageNo() {
		return prefs.getInt(KEY_FlickrPageNo, 0);
	}

	public void setFlickrPageNo(int value) {
		// commit writes to storage before returning, blocking the calling thread until then.
		prefs.edit().putInt(KEY_FlickrPageNo, value).commit();
	}

	public String getFlickrSortSpec() {
		return prefs.getString(KEY_FlickrSortSpec, "relevance");
	}

	public void setFlickrSortSpec(String value) {
		prefs.edit().putString(KEY_FlickrSortSpec, value).commit();
	}
}
