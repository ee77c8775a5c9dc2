/*
 * Holds four track-selection indices as a Parcelable value, which is written to a Parcel as four
 * ints in field order: period, renderer, group, track.
 */
package com.sky.core.player.sdk.downloads.internal.utils

import android.os.Parcel
import android.os.Parcelable

internal data class RendererKey(
    val periodIndex: Int,
    val rendererIndex: Int,
    val groupIndex: Int,
    val trackIndex: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(periodIndex)
        dest.writeInt(rendererIndex)
        dest.writeInt(groupIndex)
        dest.writeInt(trackIndex)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RendererKey> {
            // Reads the ints back in the same order writeToParcel wrote them; since all four are
            // plain ints, a change of order on one side alone would silently swap indices.
            override fun createFromParcel(parcel: Parcel): RendererKey =
                RendererKey(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                )

            override fun newArray(size: Int): Array<RendererKey?> = arrayOfNulls(size)
        }
    }
}
