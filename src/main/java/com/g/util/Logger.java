/*
 * Static wrappers over Android logging, with debug output gated by the shared logMask.
 */
package com.g.util;

import android.util.Log;

public final class Logger {
	
	public static int logMask;
		
	public static void logMasked(int maskValue, String tag, String msg) {
		// Logs only when maskValue shares a set bit with logMask, e.g. 32 with 33.
		if((maskValue & logMask) > 0)
			Log.d(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logErrorWithCause(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void logWarning(String tag, String msg) {
		Log.w(tag,msg);
	}

}
