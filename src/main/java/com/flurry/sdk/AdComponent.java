/*
 * Abstract base for ad components. It keeps the ad module, listener and ad unit given at
 * construction, and holds the Context only through a WeakReference. Subclasses implement load()
 * and fetch the context through getContext().
 */
package com.flurry.sdk;

import android.content.Context;

import com.flurry.android.impl.ads.FlurryAdModule;
import com.flurry.android.impl.ads.avro.protocol.v10.AdUnit;

import java.lang.ref.WeakReference;

/**
 * Base class for ad components; the context is held weakly.
 */
public abstract class AdComponent {
  static final String className = AdComponent.class.getSimpleName();
  /**
   * The weak reference does not keep the Context alive. getContext returns null once it has been
   * collected, so callers must check the result.
   */
  private final WeakReference<Context> contextRef;
  private final FlurryAdModule adModule;
  private final AdListener listener;
  private final AdUnit adUnit;
  
  public AdComponent(Context context, FlurryAdModule adModule, AdListener listener, AdUnit adUnit) {
    this.contextRef = new WeakReference<Context>(context);
    this.adModule = adModule;
    this.listener = listener;
    this.adUnit = adUnit;
  }
  
  public Context getContext() {
    return this.contextRef.get();
  }
  
  public FlurryAdModule getAdModule() {
    return this.adModule;
  }

  public AdListener getListener() {
    return this.listener;
  }

  public AdUnit getAdUnit() {
    return this.adUnit;
  }

  /**
   * Load the component.
   */
  public abstract void load();
}
