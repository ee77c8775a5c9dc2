/*
 * Reports whether text is null or has zero length; isNotEmpty is simply the negation.
 */
package com.sky.sps.utils;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
