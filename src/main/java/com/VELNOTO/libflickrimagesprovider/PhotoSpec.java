package com.VELNOTO.libflickrimagesprovider;

import com.VELNOTO.libLWPCommon.PhotoSize;

/**
 * Class used to store information pertaining to a photo
 */
public class PhotoSpec {
    
    /**
     * Pairs one size with one file URL. Both start null and are set separately, so nothing here
     * ensures the URL points to an image of that size.
     */
    private PhotoSize mPhotoSize;
    private String mPhotoFileUrl;


    //******************************************
    //** Method Name: getPhotoSize
    //** Description: Method to get photo size information 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: PhotoSize
    //******************************************
    public PhotoSize getPhotoSize() {
        return mPhotoSize;
    }
    public void setPhotoSize(PhotoSize value) {
        this.mPhotoSize = value;
    }
    
    //******************************************
    //** Method Name: getPhotoFileUrl
    //** Description: Method to get photo file url 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************
    public String getPhotoFileUrl() {
        return mPhotoFileUrl;
    }
    public void setPhotoFileUrl(String value) {
        this.mPhotoFileUrl = value;
    }
}
