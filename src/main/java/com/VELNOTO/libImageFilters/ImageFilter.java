package com.VELNOTO.libImageFilters;

import android.graphics.Bitmap;

/**
 * An image filter: makes a new bitmap from the parameter's source image and values.
 */
public abstract class ImageFilter {

	public abstract Bitmap apply(ImageFilterParameter ifp);
}
