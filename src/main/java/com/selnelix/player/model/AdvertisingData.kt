/*
 * Carries one playout's ad values across a Parcel. writeToParcel writes the six leading strings,
 * then the two ad flags as ints, then the six optional ids, all in constructor order, and CREATOR
 * reads them back in that same order. Nothing in the parcel names a field, so a change on one side
 * must be made on the other in step.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The ad targeting of one playout: set from the SPS playout and the AdSmart config, read when the
 * SDK's client ads config and the measurement ids are built.
 */
data class AdvertisingData(
    val version: String?,
    val playUrl: String?,
    val networkId: String?,
    val csid: String?,
    val contentId: String?,
    val velnoDexFeatures: String?,
    val isLinearAdsEnabled: Boolean,
    val isVodAdsEnabled: Boolean,
    val convivaId: String? = null,
    val freewheelId: String? = null,
    val ceng: String? = null,
    val appStoreUrl: String? = null,
    val geoPrefix: String? = null,
    val nielsenAppId: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(playUrl)
        parcel.writeString(networkId)
        parcel.writeString(csid)
        parcel.writeString(contentId)
        parcel.writeString(velnoDexFeatures)
        // Booleans go as 1 or 0, and the reader takes any nonzero int as true.
        parcel.writeInt(if (isLinearAdsEnabled) 1 else 0)
        parcel.writeInt(if (isVodAdsEnabled) 1 else 0)
        parcel.writeString(convivaId)
        parcel.writeString(freewheelId)
        parcel.writeString(ceng)
        parcel.writeString(appStoreUrl)
        parcel.writeString(geoPrefix)
        parcel.writeString(nielsenAppId)
    }

    companion object CREATOR : Parcelable.Creator<AdvertisingData> {

        /**
         * Reads by position only: the two readInt calls are the seventh and eighth arguments,
         * isLinearAdsEnabled and isVodAdsEnabled. A null written by writeString comes back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel): AdvertisingData = AdvertisingData(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<AdvertisingData?> = arrayOfNulls(size)
    }
}
