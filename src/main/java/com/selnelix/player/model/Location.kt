/*
 * Holds a latitude and longitude pair and makes it Parcelable, writing and reading the two doubles
 * in the same fixed order.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable

data class Location(
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    )

    /**
     * Latitude must be written before longitude, because the Parcel constructor reads the values
     * back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Android looks for a static CREATOR field to rebuild
     * Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<Location> {

        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
