package com.sky.core.player.sdk.util

import android.os.Parcel
import android.os.Parcelable

/**
 * Utility functions to convert Parcelable classes to serialized arrays, and expand them.
 */

/**
 * Converts a [Parcelable] into a [ByteArray]
 */
@Throws(InstantiationException::class)
fun <T : Parcelable> T.marshall(): ByteArray {
    val parcel = Parcel.obtain()
    // The class name is written with the data, so reading needs a class loader that resolves it.
    parcel.writeParcelable(this, 0)
    val byteArray = parcel.marshall()
    parcel.recycle()
    return byteArray
}

/**
 * Converts a class and [ByteArray] representation of that class back to a concrete type.
 * @return the original Parcelable passed into marshall()
 */
@Throws(InstantiationException::class)
fun <T : Parcelable> Class<T>.unmarshall(byteArray: ByteArray): T {
    val parcel = Parcel.obtain()
    try {
        parcel.unmarshall(byteArray, 0, byteArray.size)
        // Unmarshalling leaves the position at the end, so rewind before reading.
        parcel.setDataPosition(0)

        val output = parcel.readParcelable<T>(classLoader)
        if (output != null) {
            return output
        }
        throw InstantiationException("Unable to expand $name")
    } finally {
        parcel.recycle()
    }
}
