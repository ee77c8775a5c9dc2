/*
 * Holds an optional name and duration, both as strings, and parcels them as two nullable strings;
 * createFromParcel reads them in the order writeToParcel writes them, name first.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable

class QueuedPassData(val name: String?, val duration: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(duration)
    }

    companion object CREATOR : Parcelable.Creator<QueuedPassData> {

        override fun createFromParcel(parcel: Parcel): QueuedPassData {
            return QueuedPassData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<QueuedPassData?> {
            return arrayOfNulls(size)
        }
    }
}
