/*
 * Encodes to a single Base64 line; NO_WRAP drops the line breaks.
 */
package com.sky.sps.utils;

import android.util.Base64;

public class Base64Utils {

    public String encode(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }
}
