package com.sky.core.player.sdk.debug.collections

import java.util.Stack

/**
 * A [Stack] that drops its oldest entries once [maxSize] is reached.
 */
class BoundedStack<T>(
    private val maxSize: Int = Int.MAX_VALUE
) : Stack<T>() {

    override fun push(item: T): T {
        // Index 0 is the bottom of the stack, so the oldest entries are dropped first.
        while (size >= maxSize) {
            removeAt(0)
        }
        return super.push(item)
    }
}
