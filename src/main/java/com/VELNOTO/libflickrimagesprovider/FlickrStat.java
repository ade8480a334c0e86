package com.VELNOTO.libflickrimagesprovider;

//******************************************
//** Class Name : FlickrStat
//** Package    : com.VELNOTO.libflickrimagesprovider
//** File Name  : FlickrStat.java
//** Description: Flickr  result status
//******************************************
public class FlickrStat {
    /**
     * Holds the status of one result. All three fields stay null until set, and because the error
     * code is an Integer, an unset code reads as null, not 0.
     */
    private String mStat;
    private Integer mErrorCode;
    private String mErrorMsg;


    //******************************************
    //** Method Name: setStat()
    //** Description: Method to set stat
    //** Input Parameters: value
    //** Output Parameters: NA
    //** Return Values: void
    //******************************************
    public void setStat(String value) {
        mStat = value ;
    }


    //******************************************
    //** Method Name: getStat()
    //** Description: Method to get stat
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************
    public String getStat() {
        return this.mStat ;
    }


    //******************************************
    //** Method Name: setErrorCode()
    //** Description: Method to set error code
    //** Input Parameters: value
    //** Output Parameters: NA
    //** Return Values: void
    //******************************************
    public void setErrorCode(Integer value) {
        // Stat, error code and message are set independently. Nothing here keeps the code and
        // message consistent with the stat value or clears them when the stat changes.
        mErrorCode = value ;
    }


    //******************************************
    //** Method Name: getErrorCode()
    //** Description: Method to get error code
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: Integer
    //******************************************
    public Integer getErrorCode() {
        // Check for null before comparing this to an int, since unboxing a null Integer throws
        // NullPointerException.
        return this.mErrorCode ;
    }


    //******************************************
    //** Method Name: setErrorMsg
    //** Description: Method to set error message corresponding to error code
    //** Input Parameters: value
    //** Output Parameters: NA
    //** Return Values: void
    //******************************************
    public void setErrorMsg(String value) {
        mErrorMsg = value ;
    }


    //******************************************
    //** Method Name: getErrorMsg
    //** Description: Method to get error message corresponding to error code
    //** Input Parameters: NA
    //** Output Parameters: NA
    //** Return Values: String
    //******************************************
    public String getErrorMsg() {
        return this.mErrorMsg ;
    }

}
