/*
 * Wraps a React Native ReadableArray so callers can read map elements without type errors.
 * getMapAt returns a ReadableMapReader only when the slot is in range, non-null and holds a map,
 * and null otherwise. The iterator walks indices from zero up to size and wraps each element. It
 * throws IllegalStateException at the first element that is not a map, so a for-loop over this
 * reader expects an array of maps only.
 */
package com.bratevel.data.react

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableType

class ReadableArrayReader(private val readableArray: ReadableArray) {

    fun getMapAt(index: Int): ReadableMapReader? {
        return if (isTypeAt(index, ReadableType.Map)) {
            ReadableMapReader(readableArray.getMap(index)!!)
        } else {
            null
        }
    }

    fun toList(): ArrayList<Any> {
        return readableArray.toArrayList()
    }

    fun size(): Int = readableArray.size()

    private fun isNonNullAt(index: Int): Boolean {
        // Checking the index against size first means isNull is never called past the end of the
        // array.
        return (index < readableArray.size()) && !readableArray.isNull(index)
    }

    private fun isTypeAt(index: Int, type: ReadableType): Boolean {
        return isNonNullAt(index) && (readableArray.getType(index) == type)
    }

    operator fun iterator(): Iterator<ReadableMapReader> = ReadableArrayIterator()

    private inner class ReadableArrayIterator : Iterator<ReadableMapReader> {
        private var index = 0

        fun nextMap(): ReadableMapReader {
            return getMapAt(index++)
                ?: throw IllegalStateException("not expecting this item to be null, index:${index - 1}")
        }

        override fun hasNext(): Boolean {
            return index < size()
        }

        override fun next(): ReadableMapReader {
            return nextMap()
        }

    }
}
