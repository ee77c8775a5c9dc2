/*
 * Holds what a parental PIN prompt shows or checks, and writes it to a Parcel by hand.
 * writeToParcel and createFromParcel must handle the same seven fields in the same order, or the
 * values end up in the wrong fields. create and fromEvent fill only the certificate, and create
 * also sets the reason. They leave the other fields at their empty or false defaults.
 */
package com.ralvolin.ui.player.pin

import android.os.Parcel
import android.os.Parcelable
import com.ralvolin.domain.chromecast.usecase.ChromecastPinEventsUseCase
import com.selnelix.player.model.VideoMetaData

data class PinAssetData(
    val classification: String = "",
    val isLive: Boolean = false,
    val pinReason: PinReason = PinReason.PARENTAL_PIN,
    val showTitle: String = "",
    val channelName: String = "",
    val certificate: String = "",
    val watershedEndTime: String = "",
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(classification)
            // The Boolean is stored as an int: true is written as 1, and createFromParcel treats
            // any nonzero value as true.
            writeInt(if (isLive) 1 else 0)
            // The enum is written by its name, and valueOf in createFromParcel throws if the name
            // matches no PinReason constant.
            writeString(pinReason.name)
            writeString(showTitle)
            writeString(channelName)
            writeString(certificate)
            writeString(watershedEndTime)
        }
    }

    companion object CREATOR : Parcelable.Creator<PinAssetData> {
        override fun createFromParcel(parcel: Parcel): PinAssetData {
            // The !! reads are safe only because writeToParcel writes every field as a non-null
            // String.
            return PinAssetData(
                classification = parcel.readString()!!,
                isLive = parcel.readInt() != 0,
                pinReason = PinReason.valueOf(parcel.readString()!!),
                showTitle = parcel.readString()!!,
                channelName = parcel.readString()!!,
                certificate = parcel.readString()!!,
                watershedEndTime = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<PinAssetData?> {
            return arrayOfNulls(size)
        }

        /**
         * The PIN prompt for a video: the certificate the PIN unlocks is the one the video carries.
         */
        fun create(videoMetaData: VideoMetaData, pinReason: PinReason): PinAssetData =
            PinAssetData(pinReason = pinReason, certificate = videoMetaData.certificate ?: "")

        /**
         * The PIN prompt the cast receiver asks for with its event.
         */
        fun fromEvent(event: ChromecastPinEventsUseCase.PinEvent): PinAssetData = PinAssetData(certificate = event.certificate)
    }
}
