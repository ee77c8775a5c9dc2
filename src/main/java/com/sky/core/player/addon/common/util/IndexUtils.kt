/*
 * Returns the index just before the given one, so 0 gives -1.
 */
package com.sky.core.player.addon.common.util

fun decrement(index: Int) = index - 1
