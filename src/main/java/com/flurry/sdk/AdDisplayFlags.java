package com.flurry.sdk;

/**
 * Contains various display flags for an ad at a given index.
 */
public final class AdDisplayFlags {

  /**
   * Every flag starts false and the index starts at 0 until its setter is called. Setters take any
   * value without checks, and the class has no synchronization.
   */
  private int index;
  private boolean enabled;
  private boolean visible;
  private boolean clickable;
  private boolean animated;
  private boolean loaded;
  private boolean closed;
  private boolean expanded;

  /**
   * @return The ad index these flags are for.
   */
  public int getIndex() {
    return this.index;
  }

  /**
   * @param index The ad index. 
   */
  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * A flag indicating if the ad should be considered enabled.
   */
  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * @param enabled A flag indicating if the ad should be considered enabled.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * A flag indicating if the ad should be considered visible.
   */
  public boolean isVisible() {
    return this.visible;
  }

  /**
   * @param visible A flag indicating if the ad should be considered visible.
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * A flag indicating if the ad is in a clickable state.
   */
  public boolean isClickable() {
    return this.clickable;
  }

  /**
   * @param clickable A flag indicating if the ad is in a clickable state.
   */
  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  /**
   * A flag indicating if the ad should use animations.
   */
  public boolean isAnimated() {
    return this.animated;
  }

  /**
   * @param animated A flag indicating if the ad should use animations.
   */
  public void setAnimated(boolean animated) {
    this.animated = animated;
  }

  /**
   * A flag indicating if the ad has been loaded.
   */
  public boolean isLoaded() {
    return this.loaded;
  }

  /**
   * @param loaded A flag indicating if the ad has been loaded.
   */
  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  /**
   * A flag indicating if the ad has been closed.
   */
  public boolean isClosed() {
    return this.closed;
  }

  /**
   * @param closed A flag indicating if the ad has been closed.
   */
  public void setClosed(boolean closed) {
    this.closed = closed;
  }

  /**
   * A flag indicating if the ad has been expanded.
   */
  public boolean isExpanded() {
    return this.expanded;
  }

  /**
   * @param expanded A flag indicating if the ad has been expanded.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }
}
