package com.selnelix.player.sps;

import com.sky.sps.utils.SkyLog;

import d.a.a_2;

/**
 * Forwards log output of the SPS SDK to the app's logger.
 */
class SkyLogBridge implements SkyLog {

    @Override
    public void d(String tag, String message) {
        a_2.b(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        a_2.c(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        a_2.e(tag, message);
    }

    /**
     * Only this overload passes a throwable, placed first, with a "%s: %s" format taking tag and
     * message.
     */
    @Override
    public void e(String tag, String message, Throwable tr) {
        a_2.c(tr, "%s: %s", tag, message);
    }

    @Override
    public void v(String tag, String message) {
        a_2.a(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        a_2.d(tag, message);
    }
}
