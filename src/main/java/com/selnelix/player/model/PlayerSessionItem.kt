/*
 * Carries the settings for one player session across Android component boundaries by flattening
 * them into a Parcel and rebuilding them. A Parcel stores no field names, so writeToParcel and the
 * CREATOR's createFromParcel must visit the fields in exactly the same order, and adding, removing
 * or reordering a field means changing both. Each nullable value is preceded by an int marker,
 * enums travel as their names, and booleans travel as ints.
 */
package com.selnelix.player.model

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.domain.player.entity.PlayerContentType

@Suppress("MagicNumber")
data class PlayerSessionItem(
    val contentId: String?,
    val videoType: PlayerContentType,
    val ovpType: ContentIdType,
    val playerSessionMetadata: PlayerSessionMetadata?,
    val urlForNonOvpType: String?,
    val maximumBitrate: Long?,
    val shouldPlayAds: Boolean,
    val enhancedBookmarkingInterval: Long?,
    val recordId: Long?,
    val resumeStrategy: ResumePolicy,
    val isLinearPinEnabled: Boolean,
    val minLivePauseBufferDuration: Long?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(contentId)
        // Enums are stored by name, and createFromParcel turns them back with valueOf, which
        // throws IllegalArgumentException for a name the enum does not have.
        out.writeString(videoType.name)
        out.writeString(ovpType.name)
        // Marker 0 means null and nothing else follows for this field. Marker 1 means the
        // metadata's own fields follow inline and are read back by PlayerSessionMetadata.CREATOR.
        if (playerSessionMetadata == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            playerSessionMetadata.writeToParcel(out, flags)
        }
        out.writeString(urlForNonOvpType)
        // Each nullable Long uses the same marker pattern: maximumBitrate 5000 writes int 1 and
        // then long 5000, while null writes only int 0.
        if (maximumBitrate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(maximumBitrate)
        }
        // Written as 1 or 0; on reading, any nonzero int counts as true.
        out.writeInt(if (shouldPlayAds) 1 else 0)
        if (enhancedBookmarkingInterval == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(enhancedBookmarkingInterval)
        }
        if (recordId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(recordId)
        }
        out.writeString(resumeStrategy.name)
        out.writeInt(if (isLinearPinEnabled) 1 else 0)
        if (minLivePauseBufferDuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(minLivePauseBufferDuration)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlayerSessionItem> {
        override fun createFromParcel(parcel: Parcel): PlayerSessionItem {
            // Arguments are read in constructor order, step for step with writeToParcel. The !! on
            // each enum name throws if a null string was read there.
            return PlayerSessionItem(
                parcel.readString(),
                PlayerContentType.valueOf(parcel.readString()!!),
                ContentIdType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else PlayerSessionMetadata.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                ResumePolicy.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<PlayerSessionItem?> {
            return arrayOfNulls(size)
        }
    }
}
