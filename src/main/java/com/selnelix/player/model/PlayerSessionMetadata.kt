/*
 * Carries optional descriptive and control values for a playback session and moves them through a
 * Parcel. writeToParcel and CREATOR.createFromParcel must stay in lockstep, because fields are
 * read back purely by position in constructor order. Each nullable Long, enum or nested object is
 * preceded by an Int flag, 1 for present and 0 for absent, that the reader checks before reading a
 * value. Plain strings and the location rely on Parcel's own null handling. Adding or reordering a
 * field means changing both methods the same way.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.domain.convert.ContentType

data class PlayerSessionMetadata(
    val channelName: String? = null,
    val durationInMilliseconds: Long? = null,
    val playPosition: Long? = null,
    val contentNodeType: ContentType? = null,
    val videoEpisode: String? = null,
    val videoEpisodeTitle: String? = null,
    val videoSeason: String? = null,
    val seriesName: String? = null,
    val assetTitle: String? = null,
    val genreList: String? = null,
    val subGenreList: String? = null,
    val classification: String? = null,
    val accessChannel: String? = null,
    val advertisingData: AdvertisingData? = null,
    val location: Location? = null,
    val startMuted: Boolean = false,
    val queuedPassData: QueuedPassData? = null,
    val bufferingLimitInMilliseconds: Long? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelName)
        // A null duration writes only 0, while a duration of 5000 writes 1 and then 5000L; the
        // reader's readInt() != 0 picks the case.
        if (durationInMilliseconds != null) {
            parcel.writeInt(1)
            parcel.writeLong(durationInMilliseconds)
        } else {
            parcel.writeInt(0)
        }
        if (playPosition != null) {
            parcel.writeInt(1)
            parcel.writeLong(playPosition)
        } else {
            parcel.writeInt(0)
        }
        if (contentNodeType != null) {
            parcel.writeInt(1)
            // The enum travels by name, so ContentType.valueOf on the reading side throws if the
            // name matches no constant there.
            parcel.writeString(contentNodeType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(videoEpisode)
        parcel.writeString(videoEpisodeTitle)
        parcel.writeString(videoSeason)
        parcel.writeString(seriesName)
        parcel.writeString(assetTitle)

        parcel.writeString(genreList)
        parcel.writeString(subGenreList)
        parcel.writeString(classification)
        parcel.writeString(accessChannel)

        if (advertisingData != null) {
            parcel.writeInt(1)
            // The nested object's fields go inline after the flag, and the reader calls
            // AdvertisingData.createFromParcel directly, so no class name is written for it.
            advertisingData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // Location goes through writeParcelable, which handles null itself; the reader passes this
        // class's loader to resolve it.
        parcel.writeParcelable(location, flags)
        // The Boolean is stored as an Int, 1 or 0, and read back with != 0.
        parcel.writeInt(if (startMuted) 1 else 0)

        if (queuedPassData != null) {
            parcel.writeInt(1)
            queuedPassData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (bufferingLimitInMilliseconds != null) {
            parcel.writeInt(1)
            parcel.writeLong(bufferingLimitInMilliseconds)
        } else {
            parcel.writeInt(0)
        }
    }
    companion object CREATOR : Parcelable.Creator<PlayerSessionMetadata> {

        override fun createFromParcel(parcel: Parcel): PlayerSessionMetadata = PlayerSessionMetadata(
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() == 0) null else ContentType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) AdvertisingData.createFromParcel(parcel) else null,
            parcel.readParcelable(PlayerSessionMetadata::class.java.classLoader),
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) QueuedPassData.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) parcel.readLong() else null
        )

        override fun newArray(size: Int): Array<PlayerSessionMetadata?> = arrayOfNulls(size)
    }
}
