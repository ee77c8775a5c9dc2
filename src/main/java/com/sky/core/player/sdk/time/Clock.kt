/*
 * Supplies wall-clock time in milliseconds since the Unix epoch.
 */
package com.sky.core.player.sdk.time

class Clock {
    fun now(): Long = System.currentTimeMillis()
}
