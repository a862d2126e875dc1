package com.welvivel.ad.protocol.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	/**
	 * Date and time to the second, e.g. "2016-05-04 13:07:45", in the default time zone.
	 */
	public static String getTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
