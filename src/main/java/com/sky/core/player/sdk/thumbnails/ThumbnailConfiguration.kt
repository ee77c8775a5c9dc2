package com.sky.core.player.sdk.thumbnails

import android.os.Parcel
import android.os.Parcelable

/**
 * Configuration options for the behaviour of [ThumbnailManager].
 *
 * @property quality the thumbnail quality mode. By default, this will be [Quality.Lowest]
 * @property customThumbnailSize indicate a thumbnail dimension range for the manager to target.
 * @property warmCache whether the thumbnails will be preloaded. By default set to false
 * @property cacheSizeBytes size of the cache. Default size is 50MB.
 * @property concurrentRequestLimit max number of thumbnails fetched concurrently.
 * @property customLiveThumbnailDuration custom value for the duration of thumbnails for livestreams.
 * Defaults to 10000.
 */
public data class ThumbnailConfiguration(
    val quality: Quality = Quality.Lowest,
    val customThumbnailSize: CustomThumbnailDimensions? = null,
    val warmCache: Boolean = false,
    val cacheSizeBytes: Int = 50 * 1024 * 1024,
    val concurrentRequestLimit: Int = 6,
    val customLiveThumbnailDuration: Long? = 10000,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel exactly. Each nullable field is written as an
     * int flag, 0 for absent and 1 for present, followed by its value only when present.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Quality is written by enum name, so renaming a constant makes Quality.valueOf throw when
        // reading a parcel written with the old name.
        dest.writeString(quality.name)
        if (customThumbnailSize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            customThumbnailSize.writeToParcel(dest, flags)
        }
        dest.writeInt(if (warmCache) 1 else 0)
        dest.writeInt(cacheSizeBytes)
        dest.writeInt(concurrentRequestLimit)
        // A null duration round-trips as null, not as the 10000 default, because the flag is read
        // before any value.
        if (customLiveThumbnailDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(customLiveThumbnailDuration)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<ThumbnailConfiguration> =
            object : Parcelable.Creator<ThumbnailConfiguration> {
                override fun createFromParcel(parcel: Parcel): ThumbnailConfiguration =
                    ThumbnailConfiguration(
                        Quality.valueOf(parcel.readString()!!),
                        parcel.readInt().takeIf { it != 0 }?.let {
                            // The nested dimensions are read inline as four ints, in the order
                            // CustomThumbnailDimensions.writeToParcel wrote them.
                            CustomThumbnailDimensions.CREATOR.createFromParcel(
                                parcel,
                            )
                        },
                        parcel.readInt() != 0,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                    )

                override fun newArray(size: Int): Array<ThumbnailConfiguration?> =
                    arrayOfNulls(size)
            }
    }

    public enum class Quality {
        Lowest,
        Highest,
    }
    public data class CustomThumbnailDimensions(
        val minWidth: Int,
        val minHeight: Int,
        val maxWidth: Int,
        val maxHeight: Int,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Order must match createFromParcel: minWidth, minHeight, maxWidth, maxHeight.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(minWidth)
            dest.writeInt(minHeight)
            dest.writeInt(maxWidth)
            dest.writeInt(maxHeight)
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<CustomThumbnailDimensions> =
                object : Parcelable.Creator<CustomThumbnailDimensions> {
                    override fun createFromParcel(parcel: Parcel): CustomThumbnailDimensions =
                        CustomThumbnailDimensions(
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readInt(),
                            parcel.readInt(),
                        )

                    override fun newArray(size: Int): Array<CustomThumbnailDimensions?> =
                        arrayOfNulls(size)
                }
        }
    }
}
