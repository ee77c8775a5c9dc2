package com.sky.sps.utils;

/**
 * The logger an app hands to the SPS library.
 */
public interface SkyLog {

    void d(String tag, String message);

    void i(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable tr);

    void v(String tag, String message);

    void w(String tag, String message);
}
