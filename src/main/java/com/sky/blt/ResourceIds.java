/*
 * Holds the string-array resource ID that BltApi passes to getStringArray to load its am/pm
 * strings.
 */
package com.sky.blt;

public final class ResourceIds {
    public static final class DateFormats {
        public static final int date_format_am_pm = 2130903083;
    }
}
