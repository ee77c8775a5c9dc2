/*
 * A single enum instance that forwards each message as a debug line to the log delegate.
 */
package com.sky.sps.utils;

public enum SpsLogger {
    LOGGER;

    private final SpsLogDelegate delegate = new SpsLogDelegate();

    public void log(String message) {
        delegate.d(message);
    }
}
