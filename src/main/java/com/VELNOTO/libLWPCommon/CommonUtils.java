package com.VELNOTO.libLWPCommon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

	/**
	 * Now, in the time zone with this ID.
	 */
	public static Calendar getRightNow(String TimeZoneId) {
		return Calendar.getInstance(TimeZone.getTimeZone(TimeZoneId));
	}

	/**
	 * The current local date and time, as "2026-12-17 09:30:05".
	 */
	public static String getCurrentDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
