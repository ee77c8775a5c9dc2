/*
 * Adds a Long taken from each element and returns the total; an empty collection gives 0, and
 * overflow wraps.
 */
package com.sky.core.player.addon.common.collections

fun <E> Collection<E>.sumBy(selector: (E) -> Long): Long {
    var sum: Long = 0
    for (element in this) {
        sum += selector(element)
    }
    return sum
}
