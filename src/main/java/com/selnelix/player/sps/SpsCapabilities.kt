/*
 * Holds five string descriptors of a playback capability and makes them Parcelable by writing and
 * reading them as strings in one fixed order.
 */
package com.selnelix.player.sps

import android.os.Parcel
import android.os.Parcelable

data class SpsCapabilities(
    val acodec: String,
    val container: String,
    val protection: String,
    val transport: String,
    val vcodec: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpsCapabilities> = CapabilitiesCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acodec)
        parcel.writeString(container)
        parcel.writeString(protection)
        parcel.writeString(transport)
        parcel.writeString(vcodec)
    }

    class CapabilitiesCreator : Parcelable.Creator<SpsCapabilities> {

        override fun createFromParcel(parcel: Parcel): SpsCapabilities {
            // Fields are read in exactly the order writeToParcel writes them, so reordering either
            // side would swap values; a null string fails the !! assertion with
            // NullPointerException.
            return SpsCapabilities(
                acodec = parcel.readString()!!,
                container = parcel.readString()!!,
                protection = parcel.readString()!!,
                transport = parcel.readString()!!,
                vcodec = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SpsCapabilities?> {
            return arrayOfNulls(size)
        }
    }
}
