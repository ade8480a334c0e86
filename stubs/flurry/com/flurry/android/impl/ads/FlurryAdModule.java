// Stand-in for the Flurry ads SDK, which is not rebuilt here: just enough for this project's
// com.flurry.sdk classes to compile and run.
package com.flurry.android.impl.ads;

/**
 * The ad module an ad belongs to; the stand-in carries nothing.
 */
public class FlurryAdModule {
}
