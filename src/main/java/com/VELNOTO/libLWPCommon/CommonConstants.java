package com.VELNOTO.libLWPCommon;

/**
 * Constants shared by the slideshow libraries: the log tag and the strings the logs use.
 */
public class CommonConstants {

	public static final String myTag = "SlideShow";

	public static final String CONST_STR_ENTERED = "entered.";
	public static final String CONST_STR_ENDED = "ended.";
	public static final String CONST_STR_EMPTYSTRING = "";

	/**
	 * The prefix of a log line, as "FlickrProvider/CheckPhotos() : ".
	 */
	public static String getClassMethodName(String ClassName, String MethodName) {
		return ClassName + "/" + MethodName + " : ";
	}
}
