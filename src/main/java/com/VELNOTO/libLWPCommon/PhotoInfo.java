/*
 * Getters for a photo's index, title, thumbnail and its file, owner-site and photo URLs, plus
 * getters and setters for its size, location, description and owner name; subclasses supply the
 * storage.
 */
package com.VELNOTO.libLWPCommon;

/**
 * A photo record as a provider hands it to the drawer.
 */
public abstract class PhotoInfo {

	public abstract int getPhotoIndex();

	public abstract String getPhotoTitle();

	public abstract PhotoSize getPhotoSize();
	public abstract void setPhotoSize(PhotoSize value);

	public abstract PhotoLocation getPhotoLocation();
	public abstract void setPhotoLocation(PhotoLocation value);

	public abstract String getPhotoDescription();
	public abstract void setPhotoDescription(String value);

	public abstract String getOwnerName();
	public abstract void setOwnerName(String value);

	public abstract String getThumbnail();

	public abstract String getPhotoFileUrl();

	public abstract String getOwnerSite();

	public abstract String getPhotoUrl();
}
