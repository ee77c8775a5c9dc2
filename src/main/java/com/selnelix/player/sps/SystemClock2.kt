/*
 * Implements Clock by delegating to the JVM's system wall-clock time.
 */
package com.selnelix.player.sps

internal class SystemClock2 : Clock {
    override fun currentTimeMillis(): Long {
        return java.lang.System.currentTimeMillis()
    }
}
