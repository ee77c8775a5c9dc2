package com.g.util;

import android.text.TextUtils;

public class TimeUtils {

	private static final char[] hexDigits = {
		    '0', '1', '2', '3', '4', '5', '6', '7',
		    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Parses "h:m:s.ms" to milliseconds, e.g. "01:02:03.450" gives (3600+120+3)*1000+450 =
	 * 3723450.
	 */
	public static int parseTimeToMillis(String csTextTime) {
		
		// Null or empty input gives 0.
		if(TextUtils.isEmpty(csTextTime))
			return 0;
		
		String[] components = csTextTime.split(":");
		int hrs = 0;
		int mins = 0;
		int secs = 0;
		int ms = 0;
				
		// Any other shape is read as plain seconds, e.g. "12.5" gives 12500; unparsable text gives
		// 0.
		if(components.length != 3) {
			Logger.logWarning(UserAgent.callerLocation(), "Badly formed time string in VAST/VMAP:" + csTextTime);
			Double secsOnly = parseDoubleOrNull(csTextTime);
			return secsOnly != null ? (int)(secsOnly * 1000) : 0;
		}

		Integer extractedHours = parseIntOrNull(components[0]);
		Integer extractedMins = parseIntOrNull(components[1]);
		Integer extractedSecs = 0;
		Integer extractedMs = 0;
		
		// Fewer than three digits after the dot are padded with zeros, so "03.5" adds 500 ms.
		String secsAndMs = components[2];
		String[] secsMsComponents = secsAndMs.split("\\.");
		// Without exactly one dot the whole seconds field must be an integer, otherwise the result
		// is 0.
		if(secsMsComponents.length != 2) {
			Logger.logWarning(UserAgent.callerLocation(), "no milliseconds in time string in VAST/VMAP:" + csTextTime);
			extractedSecs = parseIntOrNull(components[2]);
		} else {
			extractedSecs = parseIntOrNull(secsMsComponents[0]);
			extractedMs = parseIntOrNull((secsMsComponents[1] + "00").substring(0, 3)); 
		}
		
		if(extractedHours == null || extractedMins == null || extractedSecs == null || extractedMs == null) {
			Logger.logWarning(UserAgent.callerLocation(), "Badly formed time string in VAST/VMAP:" + csTextTime);
			return 0;
		}
		
			
		hrs = extractedHours.intValue();
		mins = extractedMins.intValue();
		secs = extractedSecs.intValue();
		ms = extractedMs.intValue();
		
		// Computed in int, so times beyond about 596 hours overflow.
		return ((hrs * 60 * 60) + (mins * 60) + secs) * 1000 + ms;
	}
	
	
	/**
	 * Hours wrap at 24 and ms follows a colon, e.g. 3723450 gives "01:02:03:450".
	 */
	public static String formatMillis(long ms) {
		long secsComponentOfMs = (ms / 1000)%60 ;
		long minsComponentOfMs = (ms / (1000 * 60))%60 ;
		long hrsComponentOfMs = (ms / (1000 * 60 * 60))%24 ;
		long msOnlyComponent = ms % 1000;
		
		return String.format("%02d:%02d:%02d:%03d", hrsComponentOfMs, minsComponentOfMs, secsComponentOfMs, msOnlyComponent);
	}
	
	/**
	 * Tries to parse a double of the given string .
	 * @param inputStr
	 * @return Returns a Double member object for the double value or null if the string is 
	 * not a double.
	 */
	public static Double parseDoubleOrNull(String inputStr) {
		try {
			return Double.parseDouble(inputStr);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Tries to parse a float of the given string .
	 * @param inputStr
	 * @return Returns a Float member object for the float value or null if the string is 
	 * not a float.
	 */
	public static Float parseFloatOrNull(String inputStr) {
		try {
			return Float.parseFloat(inputStr);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Tries to parse an integer of the given string
	 * @param inputStr
	 * @return Returns an Integer member object for the integer value or null if the string is 
	 * not an integer.
	 */
	public static Integer parseIntOrNull(String inputStr) {
		try {
			return Integer.parseInt(inputStr);
		} catch (Exception e) {			
		}
		return null;
	}

	/**
	 * Tries to parse a boolean of the given string
	 * @param inputStr
	 * @return Returns a Boolean member object for the boolean value.
	 */
	public static Boolean parseBooleanOrNull(String inputStr) {
		try {
			// Boolean.parseBoolean does not throw, so null or any text other than "true" gives
			// false.
			return Boolean.parseBoolean(inputStr);
		} catch (Exception e) {			
		}
		return null;
	}	

}
