/*
 * Keeps at most capacity of the latest items in insertion order, dropping the oldest on overflow;
 * iteration runs oldest to newest.
 */
package com.sky.core.player.addon.common.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ReplayBuffer<T>(private val capacity: Int) : Iterable<T> {
    private val elements = arrayListOf<T>()

    fun removeOldest(): T? {
        if (this.isEmpty()) return null

        return elements.removeAt(0)
    }

    fun add(element: T) {
        elements.add(element)
        // Eviction runs after appending, so capacity 3 holding a, b, c becomes b, c, d on add(d),
        // and capacity 0 keeps nothing.
        if (capacity < size()) {
            removeOldest()
        }
    }

    fun size(): Int = elements.size

    fun clear() = elements.clear()

    fun isEmpty(): Boolean = elements.isEmpty()

    override fun iterator(): Iterator<T> = elements.iterator()
}
