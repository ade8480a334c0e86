package com.VELNOTO.libLWPCommon;

import java.util.Random;

/**
 * A number drawn uniformly from min to max, both ends included.
 */
public class RandomNumber {

	private static final Random random = new Random();

	private int mMin;
	private int mMax;

	public RandomNumber(int min, int max) {
		this.mMin = min;
		this.mMax = max;
	}

	public int getInt() {
		return mMin + random.nextInt(mMax - mMin + 1);
	}
}
