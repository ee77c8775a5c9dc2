package com.sky.blt;

/**
 *   The TimeSource interface provides a simple way to retrieve the current time anywhere
 *   in the BLT codebase by invoking the {@link TimeSource#getTimeMillis()} method
 */
public interface TimeSource {
    /**
     * Gets the time in millis
     *
     * @return the time in millis
     */
    long getTimeMillis();
}
