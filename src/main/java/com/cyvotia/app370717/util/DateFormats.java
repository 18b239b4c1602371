package com.cyvotia.app370717.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

	/**
	 * HTTP date format (e.g. Fri, 01 Jan 2010 20:51:00 GMT)
	 */
	public final static DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	
	/**
	 * Standard date-time format (e.g. 01 Jan 2010 8:51 PM)
	 */
	public final static DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	/**
	 * Time-of-day format (e.g. 4:56 pm)
	 */
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	
	/**
	 * Short date format (e.g. 01/06 4:24 pm)
	 */
	private static DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	
}
