/*
 * Converts TTML attribute strings to numbers. parseTimeOffset gives milliseconds from an h:m:s.f
 * clock time, and parseNumber keeps only the digits of a length.
 */
package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeParser {

	/**
	 * Matches h:m:s.f anywhere in the string. Group 4 is read as a part of a second, so 00:01:02.5
	 * gives 62500.
	 */
	private static final Pattern TIME_PATTERN = Pattern.compile("([\\d]+):([\\d]+):([\\d]+)\\.([\\d]+)");

	public static long parseTimeOffset(String timeString) {
		Matcher timeMatcher = TIME_PATTERN.matcher(timeString);
		if (timeMatcher.find()) {
			// The fraction is padded with "00" and cut to three digits. For example, ".5" gives
			// 500, ".04" gives 40, ".1234" gives 123, and 01:00:00.0 gives 3600000.
			return Long.parseLong((timeMatcher.group(4) + "00").substring(0, 3))
					+ Integer.parseInt(timeMatcher.group(3)) * 1000L
					+ Integer.parseInt(timeMatcher.group(2)) * 60L * 1000L
					+ Integer.parseInt(timeMatcher.group(1)) * 60L * 60L * 1000L;
		}
		Log.e("SUBTITLES", "parseTimeOffset()-> Can't parse time: " + timeString);
		// -1 is returned when no h:m:s.f time is found, for example for "10s".
		return -1;
	}

	public static long parseNumber(String string) {
		// Characters other than digits and dots are removed, so "12px" gives 12. Long.parseLong
		// throws NumberFormatException if the result has a dot or is empty, as with "12.5px".
		return Long.parseLong(string.replaceAll("[^\\d.]", ""));
	}

}
