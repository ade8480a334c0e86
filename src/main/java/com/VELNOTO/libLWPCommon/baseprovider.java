/*
 * Every member is abstract. Together they report whether the info list, its fetch task and the
 * current photo are ready, and which record fields are filled. They keep an index with forward and
 * first-changed flags for stepping through the list. They also fetch another set, step to or
 * retrieve a photo for a screen size, hand over the record and bitmap, and free memory.
 */
package com.VELNOTO.libLWPCommon;

import android.graphics.Bitmap;

/**
 * A source of photos for the drawer.
 */
public abstract class baseprovider {

	public abstract void getAnotherSetOfPhotos();

	/**
	 * The boxed Boolean return types let an implementation return null, and unboxing that null in
	 * a condition would throw.
	 */
	public abstract Boolean isPhotoInfoReady();

	public abstract Boolean isPhotoInfoTaskReady();

	public abstract Boolean isPhotoReady();

	public abstract boolean getNeedMorePhotoInfoFlag();

	public abstract void setNeedMorePhotoInfoFlag(boolean value);

	public abstract Boolean IsContinuous();

	public abstract Boolean hasSize();

	public abstract Boolean hasLocation();

	public abstract Boolean hasDateTaken();

	public abstract Boolean hasDatePublished();

	public abstract Boolean hasDescription();

	public abstract Boolean hasTitle();

	public abstract Boolean hasAuthor();

	public abstract Boolean hasAuthorSite();

	public abstract Boolean hasThumbnail();

	public abstract Boolean hasRefSite();

	public abstract void AdjustIndexWhenFirstChanged();

	public abstract int getNextIndex();

	public abstract int getIndex();

	public abstract void setIndex(int idx);

	public abstract int getTotal();

	public abstract boolean getForewardFlag();

	public abstract void setForewardFlag(boolean value);

	public abstract boolean getFirstChangedFlag();

	public abstract void setFirstChangedFlag(boolean value);

	public abstract Boolean CheckPhotoInfoTask();

	public abstract Boolean CheckPhotos();

	public abstract void NextPhoto(Options.DisplayOrder doDo, int ScreenWidth, int ScreenHeight);

	public abstract void RetrievePhoto(int idx, int ScreenWidth, int ScreenHeight, Commons.OnCompleteListener listener);

	public abstract void CheckContinuousTask();

	public abstract PhotoInfo getPhotoInfo();

	public abstract Bitmap GetPhoto();

	public abstract void freemem();
}
