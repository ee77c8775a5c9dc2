/*
 * Exposes the HTTP agent property, numeric codes for network errors, and log tags naming the
 * calling method.
 */
package com.g.util;

public class UserAgent {
	
	public static final String userAgent = System.getProperty("http.agent");

	public static enum ErrorCode {
		NONE, 
		ERR_MALFORMED_URL, 
		ERR_CONNECTION_FAILED,
		ERR_UNRESOLVABLE_HOST, 
		ERR_READ_TIMEOUT, 
		ERR_READ_STREAM;
		
		/**
		 * Connection and host failures share -1, read failures share -2; NONE gives 0.
		 */
		public int getCode() {
			switch(this) {
			case NONE:
				return 0;
			case ERR_CONNECTION_FAILED:
			case ERR_UNRESOLVABLE_HOST:
				return -1;
			case ERR_READ_TIMEOUT:
			case ERR_READ_STREAM:
				return -2;
			case ERR_MALFORMED_URL:
				return -3;
			default:
				return 0;
			}
		}
	}


	public static String callerLocation() {
		Throwable t = new Throwable();
		t.fillInStackTrace();
		StackTraceElement[] sts = t.getStackTrace();
		// Element 1 is whoever called this method; element 0 is this method itself.
		return "MediaUtil:" + sts[1].getFileName() + "." + sts[1].getMethodName() + ":" + sts[1].getLineNumber();
	}
	
}
