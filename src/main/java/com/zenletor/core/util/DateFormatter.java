package com.zenletor.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats epoch-millisecond timestamps with the default locale's short date and time style.
 */
public class DateFormatter {

	/**
	 * Format timestamp to a String
	 * @param timestamp The timestamp to format
	 * @return String The formatted string
	 */
	public static String formatTimestamp(long timestamp) {
		// The timestamp is in milliseconds; seconds values would show dates near 1970.
		Date date = new Date(timestamp);
		DateFormat df = SimpleDateFormat.getInstance();
		return df.format(date);
	}

}
