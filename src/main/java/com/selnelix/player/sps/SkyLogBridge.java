/*
 * Package-private adapter that passes each SkyLog call from the SPS SDK to Timber, one Timber call
 * per method, without keeping any state.
 */
package com.selnelix.player.sps;

import com.sky.sps.utils.SkyLog;

import timber.log.Timber;

/**
 * Forwards log output of the SPS SDK to the app's logger.
 */
class SkyLogBridge implements SkyLog {

    @Override
    public void d(String tag, String message) {
        Timber.d(tag, message);
    }

    @Override
    public void i(String tag, String message) {
        Timber.e(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Timber.w(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable tr) {
        // Unlike the other methods, this one builds the text itself from a "%s: %s" format, so the
        // entry reads "tag: message" and carries the throwable.
        Timber.e(tr, "%s: %s", tag, message);
    }

    @Override
    public void v(String tag, String message) {
        Timber.i(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Timber.w(tag, message);
    }
}
