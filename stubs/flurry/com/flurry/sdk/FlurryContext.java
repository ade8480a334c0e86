// Stand-in for the Flurry ads SDK, which is not rebuilt here: just enough for this project's
// com.flurry.sdk classes to compile and run.
package com.flurry.sdk;

import android.content.Context;

/**
 * Holds the app's Context for the SDK's classes.
 */
public final class FlurryContext {
	private static final FlurryContext instance = new FlurryContext();

	private Context context;

	public static FlurryContext getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
