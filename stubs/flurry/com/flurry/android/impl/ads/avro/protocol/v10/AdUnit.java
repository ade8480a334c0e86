// Stand-in for the Flurry ads SDK, which is not rebuilt here: just enough for this project's
// com.flurry.sdk classes to compile and run.
package com.flurry.android.impl.ads.avro.protocol.v10;

/**
 * An ad unit; b() is its id.
 */
public class AdUnit {
	private final CharSequence id;

	public AdUnit(CharSequence id) {
		this.id = id;
	}

	public CharSequence b() {
		return id;
	}
}
