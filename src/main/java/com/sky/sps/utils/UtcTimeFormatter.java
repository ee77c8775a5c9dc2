package com.sky.sps.utils;

import com.sky.blt.TimeSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes times as ISO 8601 UTC text, as the bookmark service takes them.
 */
public class UtcTimeFormatter {

    private final TimeSource timeSource;

    public UtcTimeFormatter(TimeSource timeSource) {
        this.timeSource = timeSource;
    }

    /**
     * A null time stands for now, read from the time source.
     */
    public String getUtcTimeInUnix(Long utcMillis) {
        long millis = utcMillis != null ? utcMillis : timeSource.getTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
