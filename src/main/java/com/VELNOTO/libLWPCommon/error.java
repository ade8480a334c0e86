package com.VELNOTO.libLWPCommon;

/**
 * An error the drawer reports to its OnDrawErrorListener.
 */
public class error {

	public static final int Undefined = -1;

	private int mErrorCode;
	private String mErrorMsg;

	public error(int code, String message) {
		this.mErrorCode = code;
		this.mErrorMsg = message;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMsg() {
		return mErrorMsg;
	}
}
