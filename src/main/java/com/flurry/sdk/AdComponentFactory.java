package com.flurry.sdk;

import android.content.Context;

import com.flurry.android.impl.ads.FlurryAdModule;
import com.flurry.android.impl.ads.avro.protocol.v10.AdUnit;

/**
 * Interface for constructing ad components.
 */
public interface AdComponentFactory {
  /**
   * Construct an AdComponent.
   * 
   * @param context
   *          The Context to use.
   * @param adModule
   *          The FlurryAdModule for the component.
   * @param listener
   *          The listener for the component.
   * @param adUnit
   *          The AdUnit describing the ad.
   * @return The AdComponent instance created.
   */
  public AdComponent createComponent(Context context, FlurryAdModule adModule, AdListener listener, AdUnit adUnit);
}
