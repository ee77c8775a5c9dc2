/*
 * Two stateless promotion kinds that can travel through a Parcel. The shared writeToParcel writes
 * one marker int, and each object's own CREATOR reads it back and returns the same singleton, so
 * `===` checks still hold after unparceling.
 */
package com.ralvolin.ui.iap.carousel

import android.os.Parcel
import android.os.Parcelable

sealed class PromotionType : Parcelable {
    object InitialFreeTrial : PromotionType() {
        @JvmField
        val CREATOR: Parcelable.Creator<InitialFreeTrial> =
            object : Parcelable.Creator<InitialFreeTrial> {
                override fun createFromParcel(parcel: Parcel): InitialFreeTrial {
                    // The marker must be consumed so the parcel position stays aligned for any
                    // data written after this object.
                    parcel.readInt()
                    return InitialFreeTrial
                }

                override fun newArray(size: Int): Array<InitialFreeTrial?> = arrayOfNulls(size)
            }
    }

    object PaidPassesOnly : PromotionType() {
        @JvmField
        val CREATOR: Parcelable.Creator<PaidPassesOnly> =
            object : Parcelable.Creator<PaidPassesOnly> {
                override fun createFromParcel(parcel: Parcel): PaidPassesOnly {
                    parcel.readInt()
                    return PaidPassesOnly
                }

                override fun newArray(size: Int): Array<PaidPassesOnly?> = arrayOfNulls(size)
            }
    }

    override fun describeContents() = 0

    // The objects hold no state; only a marker value is written and read back.
    override fun writeToParcel(
        dest: Parcel, flags: Int
    ) =
        dest.writeInt(1)
}
