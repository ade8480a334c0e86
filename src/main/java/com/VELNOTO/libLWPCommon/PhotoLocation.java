package com.VELNOTO.libLWPCommon;

/**
 * Where a photo was taken. Providers keep it with the photo record.
 */
public class PhotoLocation {
}
