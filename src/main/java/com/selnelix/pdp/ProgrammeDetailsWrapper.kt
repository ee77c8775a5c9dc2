/*
 * Bundles a DetailsItem with an optional Programme so that both can pass through a Parcel.
 */
package com.selnelix.pdp

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.data.model.DetailsItem
import com.selnelix.domain.model2.Programme

data class ProgrammeDetailsWrapper(val detailsItem: DetailsItem, val programme: Programme? = null) : Parcelable {


    class ProgrammeDetailsWrapperCreator : Parcelable.Creator<ProgrammeDetailsWrapper> {
        override fun createFromParcel(parcel: Parcel): ProgrammeDetailsWrapper {
            // Reads fields in the order writeToParcel writes them, the parcelable item first and
            // then the serialized programme. The !! throws if the item comes back null.
            return ProgrammeDetailsWrapper(
                parcel.readParcelable<DetailsItem>(ProgrammeDetailsWrapper::class.java.classLoader)!!,
                parcel.readSerializable() as Programme?
            )
        }

        override fun newArray(size: Int): Array<ProgrammeDetailsWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(detailsItem, flags)
        // A null programme is written as null, and the nullable cast on read then gives null back.
        parcel.writeSerializable(programme)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ProgrammeDetailsWrapper> = ProgrammeDetailsWrapperCreator()
    }

}
