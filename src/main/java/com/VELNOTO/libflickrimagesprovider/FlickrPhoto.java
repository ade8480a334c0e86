package com.VELNOTO.libflickrimagesprovider;

import com.VELNOTO.libLWPCommon.PhotoInfo;
import com.VELNOTO.libLWPCommon.PhotoLocation;
import com.VELNOTO.libLWPCommon.PhotoSize;

//******************************************
//** Class Name : FlickrPhoto
//** Package    : com.VELNOTO.libflickrimagesprovider
//** File Name  : FlickrPhoto.java
//** Description: Flickr photo entity 
//******************************************

public class FlickrPhoto extends PhotoInfo {
    
    /**
     * Holder for one photo record. Every field stays null, or 0 for the index, until its setter
     * runs, and no setter checks or parses its value.
     */
    private PhotoLocation mPhotoLocation;
    private PhotoSize mPhotoSize;
    /**
     * Dates, coordinates, counts and the yes/no flags below are kept as strings exactly as set.
     * Nothing in this class converts them to numbers, dates or booleans.
     */
    private String mDatetaken;
    private String mDateUpload;
    private String mLastUpdate;
    private String mLatitude;
    private String mlongitude;
    private String mAccuracy;
    private String mContext;
    private String mIconFarm;
    private String mIconServer;
    private String mLicense;
    private String mId;
    private String mOwner;
    private String mSecret;
    private String mServer;
    private String mFarm;
    private String mIsFamily;
    private String mIsFriend;
    private String mIsPublic;
    private String mMachineTags;
    private String mMedia;
    private String mMediaStatus;
    private String mOriginalFormat;
    private String mOriginalSecret;
    private String mPathAlias;
    private String mPlaceID;
    private String mTags;
    private String mTitle;
    private String mViews;
    private String mWoeID;
    private String mDescription;
    private String mOwnerName;
    private String mUrl;
    /**
     * This is an int, so an unset index reads as 0 rather than null, unlike the Integer index in
     * DownloadCommand.
     */
    private int mIndex;

    // photo size
    private PhotoSize mPhotoSize_t;
    private String mPhotoFileUrl_t;
    private PhotoSize mPhotoSize_s;
    private String mPhotoFileUrl_s;
    private PhotoSize mPhotoSize_q;
    private String mPhotoFileUrl_q;
    private PhotoSize mPhotoSize_m;
    private String mPhotoFileUrl_m;
    private PhotoSize mPhotoSize_n;
    private String mPhotoFileUrl_n;
    private PhotoSize mPhotoSize_z;
    private String mPhotoFileUrl_z;
    private PhotoSize mPhotoSize_c;
    private String mPhotoFileUrl_c;
    private PhotoSize mPhotoSize_l;
    private String mPhotoFileUrl_l;
    private PhotoSize mPhotoSize_o;
    private String mPhotoFileUrl_o;
    private PhotoSize mPhotoSize_sq;
    private String mPhotoFileUrl_sq;


    //******************************************
    //** Method Name: getPhotoIndex
    //** Description: Method to get index
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: int
    //******************************************
    @Override
    public int getPhotoIndex() {
        return mIndex;
    }
    public void setPhotoIndex(int value) {
        this.mIndex = value;
    }


    public String getUrl() {
        return mUrl;
    }
    public void setUrl(String value) {
        this.mUrl = value;
    }

    public String getId() {
        return mId;
    }
    public void setId(String value) {
        this.mId = value;
    }
    
    public String getOwner() {
        return mOwner;
    }
    public void setOwner(String value) {
        this.mOwner = value;
    }

    /**
     * The secret is part of every file name built below. A photo without one yields file names
     * containing the text null.
     */
    public String getSecret() {
        return mSecret;
    }
    public void setSecret(String value) {
        this.mSecret = value;
    }


    public String getServer() {
        return mServer;
    }
    public void setServer(String value) {
        this.mServer = value;
    }


    /**
     * Farm and server are strings spliced into the URL host and path as-is, so any whitespace or
     * prefix in them ends up in the URL too.
     */
    public String getFarm() {
        return mFarm;
    }
    public void setFarm(String value) {
        this.mFarm = value;
    }

    @Override
    public String getPhotoTitle() {
        return mTitle;
    }
    public void setPhotoTitle(String value) {
        this.mTitle = value;
    }
    
    /**
     * This general size is a field of its own. Setting mPhotoSize_o or any other per-size field
     * does not change it.
     */
    @Override
    public PhotoSize getPhotoSize() {
        return mPhotoSize;
    }
    @Override
    public void setPhotoSize(PhotoSize value) {
        this.mPhotoSize = value;
    }
    
    /**
     * The PhotoLocation object is held apart from the latitude, longitude and accuracy strings,
     * and setting one never updates the other.
     */
    @Override
    public PhotoLocation getPhotoLocation() {
        return mPhotoLocation;
    }
    @Override
    public void setPhotoLocation(PhotoLocation value) {
        this.mPhotoLocation = value;
    }




    public String getIsPublic() {
        return mIsPublic;
    }
    public void setIsPublic(String value) {
        this.mIsPublic = value;
    }



    public String getIsFriend() {
        return mIsFriend;
    }
    public void setIsFriend(String value) {
        this.mIsFriend = value;
    }


    public String getIsFamily() {
        return mIsFamily;
    }
    public void setIsFamily(String value) {
        this.mIsFamily = value;
    }


    @Override
    public String getPhotoDescription() {
        return mDescription;
    }
    @Override
    public void setPhotoDescription(String value) {
        this.mDescription = value;
    }


    public String getLicense() {
        return mLicense;
    }
    public void setLicense(String value) {
        this.mLicense = value;
    }


    @Override
    public String getOwnerName() {
        return mOwnerName;
    }
    @Override
    public void setOwnerName(String value) {
        this.mOwnerName = value;
    }


    public String getIconServer() {
        return mIconServer;
    }
    public void setIconServer(String value) {
        this.mIconServer = value;
    }

    public String getIconFarm() {
        return mIconFarm;
    }
    public void setIconFarm(String value) {
        this.mIconFarm = value;
    }




    public String getDateTaken() {
        return mDatetaken;
    }
    public void setDateTaken(String value) {
        this.mDatetaken = value;
    }




    public String getDateUpload() {
        return mDateUpload;
    }
    public void setDateUpload(String value) {
        this.mDateUpload = value;
    }



    public String getLastUpdate() {
        return mLastUpdate;
    }
    public void setLastUpdate(String value) {
        this.mLastUpdate = value;
    }



    public String getTags() {
        return mTags;
    }
    public void setTags(String value) {
        this.mTags = value;
    }


    public String getMachineTags() {
        return mMachineTags;
    }
    public void setMachineTags(String value) {
        this.mMachineTags = value;
    }


    public String getWoeID() {
        return mWoeID;
    }
    public void setWoeID(String value) {
        this.mWoeID = value;
    }


    public String getOriginalFormat() {
        return mOriginalFormat;
    }
    public void setOriginalFormat(String value) {
        this.mOriginalFormat = value;
    }


    public String getOriginalSecret() {
        return mOriginalSecret;
    }
    public void setOriginalSecret(String value) {
        this.mOriginalSecret = value;
    }



    public String getLatitude() {
        return mLatitude;
    }
    public void setLatitude(String value) {
        this.mLatitude = value;
    }


    public String getLongitude() {
        return mlongitude;
    }
    public void setLongitude(String value) {
        this.mlongitude = value;
    }


    public String getAccuracy() {
        return mAccuracy;
    }
    public void setAccuracy(String value) {
        this.mAccuracy = value;
    }


    public String getPlaceID() {
        return mPlaceID;
    }
    public void setPlaceID(String value) {
        this.mPlaceID = value;
    }


    public String getContext() {
        return mContext;
    }
    public void setContext(String value) {
        this.mContext = value;
    }





    public String getViews() {
        return mViews;
    }
    public void setViews(String value) {
        this.mViews = value;
    }



    public String getMedia() {
        return mMedia;
    }
    public void setMedia(String value) {
        this.mMedia = value;
    }


    public String getMediaStatus() {
        return mMediaStatus;
    }
    public void setMediaStatus(String value) {
        this.mMediaStatus = value;
    }




    public String getPathAlias() {
        return mPathAlias;
    }
    public void setPathAlias(String value) {
        this.mPathAlias = value;
    }



    /**
     * Each size and URL pair is set and read on its own, so a size stored without its URL, or the
     * reverse, is accepted.
     */
    public PhotoSize getPhotoSize_t() {
        return mPhotoSize_t;
    }
    public void setPhotoSize_t(PhotoSize value) {
        this.mPhotoSize_t = value;
    }

    public String getPhotoFileUrl_t() {
        return mPhotoFileUrl_t;
    }
    public void setPhotoFileUrl_t(String value) {
        this.mPhotoFileUrl_t = value;
    }

    public PhotoSize getPhotoSize_s() {
        return mPhotoSize_s;
    }
    public void setPhotoSize_s(PhotoSize value) {
        this.mPhotoSize_s = value;
    }

    public String getPhotoFileUrl_s() {
        return mPhotoFileUrl_s;
    }
    public void setPhotoFileUrl_s(String value) {
        this.mPhotoFileUrl_s = value;
    }

    public PhotoSize getPhotoSize_q() {
        return mPhotoSize_q;
    }
    public void setPhotoSize_q(PhotoSize value) {
        this.mPhotoSize_q = value;
    }

    public String getPhotoFileUrl_q() {
        return mPhotoFileUrl_q;
    }
    public void setPhotoFileUrl_q(String value) {
        this.mPhotoFileUrl_q = value;
    }

    public PhotoSize getPhotoSize_m() {
        return mPhotoSize_m;
    }
    public void setPhotoSize_m(PhotoSize value) {
        this.mPhotoSize_m = value;
    }

    public String getPhotoFileUrl_m() {
        return mPhotoFileUrl_m;
    }
    public void setPhotoFileUrl_m(String value) {
        this.mPhotoFileUrl_m = value;
    }


    public PhotoSize getPhotoSize_n() {
        return mPhotoSize_n;
    }
    public void setPhotoSize_n(PhotoSize value) {
        this.mPhotoSize_n = value;
    }

    public String getPhotoFileUrl_n() {
        return mPhotoFileUrl_n;
    }
    public void setPhotoFileUrl_n(String value) {
        this.mPhotoFileUrl_n = value;
    }

    public PhotoSize getPhotoSize_z() {
        return mPhotoSize_z;
    }
    public void setPhotoSize_z(PhotoSize value) {
        this.mPhotoSize_z = value;
    }

    public String getPhotoFileUrl_z() {
        return mPhotoFileUrl_z;
    }
    public void setPhotoFileUrl_z(String value) {
        this.mPhotoFileUrl_z = value;
    }


    public PhotoSize getPhotoSize_c() {
        return mPhotoSize_c;
    }
    public void setPhotoSize_c(PhotoSize value) {
        this.mPhotoSize_c = value;
    }

    public String getPhotoFileUrl_c() {
        return mPhotoFileUrl_c;
    }
    public void setPhotoFileUrl_c(String value) {
        this.mPhotoFileUrl_c = value;
    }

    public PhotoSize getPhotoSize_l() {
        return mPhotoSize_l;
    }
    public void setPhotoSize_l(PhotoSize value) {
        this.mPhotoSize_l = value;
    }

    public String getPhotoFileUrl_l() {
        return mPhotoFileUrl_l;
    }
    public void setPhotoFileUrl_l(String value) {
        this.mPhotoFileUrl_l = value;
    }




    public PhotoSize getPhotoSize_o() {
        return mPhotoSize_o;
    }
    public void setPhotoSize_o(PhotoSize value) {
        this.mPhotoSize_o = value;
    }

    public String getPhotoFileUrl_o() {
        return mPhotoFileUrl_o;
    }
    public void setPhotoFileUrl_o(String value) {
        this.mPhotoFileUrl_o = value;
    }


    public String getPhotoFileUrl_sq() {
        return mPhotoFileUrl_sq;
    }
    public void setPhotoFileUrl_sq(String value) {
        this.mPhotoFileUrl_sq = value;
    }
    public PhotoSize getPhotoSize_sq() {
        return mPhotoSize_sq;
    }
    public void setPhotoSize_sq(PhotoSize value) {
        this.mPhotoSize_sq = value;
    }

    //******************************************
    //** Method Name: getThumbnail
    //** Description: Method to get photo thumbnail url
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
    @Override
    public String getThumbnail() {
        // The thumbnail is always the _s variant built by getPhotoUrl_75x75, not the stored
        // mPhotoFileUrl_sq or mPhotoFileUrl_s.
        return getPhotoUrl_75x75();
    }

    //******************************************
    //** Method Name: getPhotoUrl_75x75
    //** Description: Method to get photo url with photo dimensions of 75 px to be used for thumbnail
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 75x75
    public String getPhotoUrl_75x75() {
        // All getPhotoUrl_ methods share this pattern and differ only in the suffix before .jpg.
        // For example, farm 5, server 123, id 456 and secret abc give farm5 as the host prefix and
        // 123/456_abc_s.jpg as the path. A null field is concatenated as the text null, so an
        // unset farm gives farmnull in the host.
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_s.jpg";
    }
    //******************************************
    //** Method Name: getPhotoUrl_150x150
    //** Description: Method to get photo url with photo dimensions of 150 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 150x150
    public String getPhotoUrl_150x150() {
        // Only the _q letter separates this from the 75x75 variant, so swapping suffix letters
        // changes which size is requested.
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_q.jpg";
    }

    //******************************************
    //** Method Name: getPhotoUrl_100
    //** Description: Method to get photo url with photo dimensions of 100 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
    // 100
    public String getPhotoUrl_100() {
        // The method names give the size, but the suffix letter in the file name is what selects
        // it, _t for this 100 variant.
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_t.jpg";
    }

    //******************************************
    //** Method Name: getPhotoUrl_240
    //** Description: Method to get photo url with photo dimensions of 240 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 240
    public String getPhotoUrl_240() {
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_m.jpg";
    }

    //******************************************
    //** Method Name: getPhotoUrl_320
    //** Description: Method to get photo url with photo dimensions of 320 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 320
    public String getPhotoUrl_320() {
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_n.jpg";
    }
	
    //******************************************
    //** Method Name: getPhotoUrl_500
    //** Description: Method to get photo url with photo dimensions of 500 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 500
    public String getPhotoUrl_500() {
        // This is the only variant with no suffix. The secret is followed directly by .jpg, giving
        // 456_abc.jpg for the values in the earlier example.
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + ".jpg";
    }

    //******************************************
    //** Method Name: getPhotoUrl_640
    //** Description: Method to get photo url with photo dimensions of 640 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 640
    public String getPhotoUrl_640() {
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_z.jpg";
    }

    //******************************************
    //** Method Name: getPhotoUrl_800
    //** Description: Method to get photo url with photo dimensions of 800 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 800
    public String getPhotoUrl_800() {
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_c.jpg";
    }
	
    //******************************************
    //** Method Name: getPhotoUrl_1024
    //** Description: Method to get photo url with photo dimensions of 1024 px 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// 1024
    public String getPhotoUrl_1024() {
        // Uses _b. getPhotoFileUrl returns this variant as its default file URL.
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_b.jpg";
    }
	
    //******************************************
    //** Method Name: getPhotoUrl_original
    //** Description: Method to get photo url with photo dimensions of original 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	// original
    public String getPhotoUrl_original() {
        // Uses the _o suffix. Like the other sizes it reads mSecret and ends in .jpg.
        return "https://farm" + mFarm + ".staticflickr.com/" + mServer + "/" + mId + "_" + mSecret + "_o.jpg";
    }


    @Override
    //******************************************
    //** Method Name: getPhotoFileUrl
    //** Description: Method to get photo url 
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
    public String getPhotoFileUrl() {
        // The file URL handed out through PhotoInfo is the 1024 (_b) variant. Changing the size
        // here changes the URL every caller of getPhotoFileUrl receives.
        return getPhotoUrl_1024();
    }

    //******************************************
    //** Method Name: getOwnerSite
    //** Description: Method to get photo's owner's site
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	@Override
	public String getOwnerSite() {
		// The owner id sits between slashes and is followed by a trailing slash. An unset owner
		// yields the text null in the path.
		return "https://www.flickr.com/people/" + mOwner + "/";
	}
    //******************************************
    //** Method Name: getPhotoUrl
    //** Description: Method to get photo's site
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************    
	@Override
	public String getPhotoUrl() {
		// Unlike getOwnerSite this has no trailing slash. It needs both mOwner and mId set, and
		// either one unset appears as null in the path.
		return "https://www.flickr.com/photos/" + mOwner + "/" + mId;
	}

}
