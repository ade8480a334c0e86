package com.VELNOTO.libLWPCommon;

/**
 * Debug output. Log.d writes only between StartDebugingThisMethod and EndDebugingThisMethod;
 * Log.e always writes.
 */
public class DebugUtils {

	private static volatile boolean fgDebuging = false;

	public static void StartDebugingThisMethod() {
		fgDebuging = true;
	}

	public static void EndDebugingThisMethod() {
		fgDebuging = false;
	}

	public static class Log {

		public static void d(String tag, String msg) {
			if (fgDebuging) {
				android.util.Log.d(tag, msg);
			}
		}

		public static void e(String tag, String msg) {
			android.util.Log.e(tag, msg);
		}
	}
}
