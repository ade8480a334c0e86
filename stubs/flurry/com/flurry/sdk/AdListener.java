// Stand-in for the Flurry ads SDK, which is not rebuilt here: just enough for this project's
// com.flurry.sdk classes to compile and run.
package com.flurry.sdk;

/**
 * Listens to an ad; the stand-in has no callbacks.
 */
public interface AdListener {
}
