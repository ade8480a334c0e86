package com.flurry.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.flurry.android.impl.ads.FlurryAdModule;
import com.flurry.android.impl.ads.avro.protocol.v10.AdUnit;

/**
 * Base class for rendering ad units.
 */
public abstract class AdRenderer {
  private final FlurryAdModule adModule;
  private final AdUnit adUnit;
  private final AdListener listener;
  private final String adUnitId;

  /**
   * Constructor
   *
   * @param adModule
   *          The FlurryAdModule for this ad.
   * @param adUnit
   *          The AdUnit to be rendered.
   * @param listener
   *          The listener for this ad.
   */
  public AdRenderer(FlurryAdModule adModule, AdUnit adUnit, AdListener listener) {
    this.adModule = adModule;
    this.adUnit = adUnit;
    this.listener = listener;
    // The id is worked out once here and kept as a String. A null adUnit gives a null id, and
    // getAdUnitId then returns null.
    this.adUnitId = (adUnit != null) ? adUnit.b().toString() : null;
  }

  /**
   * @return The FlurryAdModule for this ad.
   */
  public FlurryAdModule getAdModule() {
    return this.adModule;
  }

  /**
   * @return The AdUnit to be rendered.
   */
  public AdUnit getAdUnit() {
    return this.adUnit;
  }

  /**
   * @return The AdListener registered for this AdRenderer.
   */
  public AdListener getListener() {
    return this.listener;
  }

  /**
   * @return The ad unit id, or null if there is no ad unit.
   */
  public String getAdUnitId() {
    return this.adUnitId;
  }
  
  /**
   * Render the ad.
   *
   * @param context
   *          The context to use.
   * @param container
   *          The container to put the ad in.
   */
  public abstract void render(Context context, ViewGroup container);
}
