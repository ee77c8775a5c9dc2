package com.sky.core.player.sdk.util

import kotlin.math.abs

/**
 * Returns the element whose value produced by [selector] is closest to [target], or null if there are no elements.
 *
 * If any two elements yield the same minimal math-wise distance to the given [target], the first one is returned.
 */
public inline fun <T, R : Number> Iterable<T>.closestBy(target: R, selector: (T) -> R): T? {
    val iterator = iterator()
    if (!iterator.hasNext()) return null
    var minElem = iterator.next()
    if (!iterator.hasNext()) return minElem
    var minValue = abs(target.toDouble() - selector(minElem).toDouble())
    do {
        val e = iterator.next()
        val v = selector(e).toDouble()
        val currentAbsDiff = abs(target.toDouble() - v)
        if (currentAbsDiff < minValue) {
            minElem = e
            minValue = currentAbsDiff
        }
    } while (iterator.hasNext())
    return minElem
}

/**
 * 1. element that satisfies given condition will be moved to the end of produced list
 * 2. if element is not found original input collection is returned unchanged
 */
fun <T> List<T>.moveToLastPosition(predicate: (element: T) -> Boolean): List<T> {
    val elementOfInterest = firstOrNull(predicate)
    return elementOfInterest?.let {
        val restOfList = filter { !predicate(it) }
        restOfList.toMutableList().apply { add(elementOfInterest) }
    } ?: this
}

fun <T>List<T>.replace(newValue: T, predicate: (T) -> Boolean): List<T> {
    return map {
        if (predicate(it)) newValue else it
    }
}
