package com.VELNOTO.libflickrimagesprovider;

import com.VELNOTO.libLWPCommon.Commons;

/**
 * Class used to provide configuration details when initiating photo download
 */
public class DownloadCommand {
    
    /**
     * The listener stays null until setListener is called, so a consumer that never sets one gets
     * null back from getListener.
     */
    private Commons.OnCompleteListener mListener = null;
    /**
     * Width, height and index are boxed Integer values and stay null until set. Unboxing an unset
     * one into an int throws NullPointerException.
     */
    private Integer mScreenWidth;
    private Integer mScreenHeight;
    private Integer mPhotoIndex;
    private PhotoSpec[] mPhotoSpec;

    /**
     * Method to retrieve a listener (if set by consumer)
     * @return listener
     */
    public Commons.OnCompleteListener getListener() {
        return mListener;
    }

    /**
     * Method to define listener implemented by consumer
     * @param value to be used
     */
    public void setListener(Commons.OnCompleteListener value) {
        this.mListener = value;
    }

    /**
     * Method to retrieve physical width of the wallpaper canvas
     * @return screen width
     */
    public Integer getScreenWidth() {
        return mScreenWidth;
    }
    /**
     * Method to set the screen width to be used for wallpaper 
     * @param value width in pixels
     */
    public void setScreenWidth(Integer value) {
        this.mScreenWidth = value;
    }

    /**
     * Method to retrieve physical height of the wallpaper canvas
     * @return screen height
     */
    public Integer getScreenHeight() {
        return mScreenHeight;
    }
    /**
     * Method to set the screen height to be used for wallpaper 
     * @param value height in pixels
     */
    public void setScreenHeight(Integer value) {
        this.mScreenHeight = value;
    }

    /**
     * Method to retrieve a photo index. 
     * Photo index is used to enable Flickr consumer to locate photo in its database of photo collection identified by a particular id. 
     * This is used to track photo id in the source collection.
     * @return photo index
     */
    public Integer getPhotoIndex() {
        return mPhotoIndex;
    }
    /**
     * Method to set a photo index. 
     * Photo index is used to enable Flickr consumer to locate photo in its database of photo collection identified by a particular id. 
     * This is used to track photo id in the source collection.
     * @param value id of photo in collection
     */
    public void setPhotoIndex(Integer value) {
        this.mPhotoIndex = value;
    }

    /**
     * Method to retrieve photo specifications
     * @return photo specifications
     */
    public PhotoSpec[] getPhotoSpec() {
        return mPhotoSpec;
    }
    
    /**
     * Method to set photo specifications
     * @param value photo specifications
     */
    public void setPhotoSpec(PhotoSpec[] value) {
        // The array is stored as passed, not copied. getPhotoSpec returns that same array, so
        // later changes the caller makes to its slots show through here.
        this.mPhotoSpec = value;
    }
}
