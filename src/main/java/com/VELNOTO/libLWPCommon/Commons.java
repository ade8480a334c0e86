package com.VELNOTO.libLWPCommon;

import android.graphics.Bitmap;

public class Commons {

	/**
	 * Told when a photo download has finished, with the bitmap (null when none was had).
	 */
	public interface OnCompleteListener {
		void onComplete(Bitmap bmp);
	}
}
