/*
 * Supplies the current wall-clock time in milliseconds behind an interface.
 */
package com.selnelix.player.sps

internal interface Clock {
    fun currentTimeMillis(): Long
}
