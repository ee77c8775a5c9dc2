package com.sky.core.player.sdk.addon.playout

/*
 * Time related utilities
 */
class TimeUtils {
    companion object {
        /**
         * Converts milliseconds to whole seconds, dropping the remainder.
         */
        fun toSeconds(milliseconds: Int): Int {
            // Integer division truncates toward zero, so 1999 becomes 1 and -1500 becomes -1.
            return milliseconds / 1000
        }

        /**
         * Converts a bitrate in bits per second to whole kilobits per second.
         */
        fun toBitrate(bitsPerSecond: Int): Int {
            return bitsPerSecond / 1000
        }
    }
}
