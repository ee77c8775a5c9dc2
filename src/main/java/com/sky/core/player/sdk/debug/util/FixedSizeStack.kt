/*
 * A stack capped at maxSize entries: pushing onto a full stack first drops the oldest entries from
 * the bottom.
 */
package com.sky.core.player.sdk.debug.util

import java.util.Stack

class FixedSizeStack<T>(@JvmField val maxSize: Int = 60) : Stack<T>() {
    override fun push(item: T): T {
        while (size >= maxSize) {
            removeAt(0)
        }
        return super.push(item)
    }
}
