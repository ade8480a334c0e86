/*
 * Adds no members of its own to MediaController.MediaPlayerControl.
 */
package com.flurry.sdk;

import android.widget.MediaController;

public interface VideoPlayerControl extends MediaController.MediaPlayerControl {
}
