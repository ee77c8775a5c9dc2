/*
 * Describes one download: its ids, url, state, stream format, size and bitrate estimates, two
 * optional string maps, and an optional license and bookmark. writeToParcel and the private Parcel
 * constructor must stay in step. Fixed fields go first, then each nullable part as an int flag (1
 * present, 0 absent) followed by its contents. The license and bookmark are written inline by
 * their own writeToParcel and read back through their CREATOR, so their layouts are part of this
 * one. Equality compares every field, while hashCode uses fewer, so equal items always share a
 * hash.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable
import com.sky.core.player.sdk.common.model.PlaybackModels.StreamFormat

class DownloadItem : Parcelable {

    /**
     * Defaults leave the sizes and bitrate at zero and every optional part null, and the id
     * argument is stored as itemId.
     */
    constructor(
        id: String,
        url: String,
        contentId: String,
        assetId: String,
        state: DownloadState,
        transport: StreamFormat,
        estimatedBitrateBPS: Int = 0,
        availableDownloadSizeKb: Long = 0,
        estimatedTotalDownloadSizeKb: Long = 0,
        metaData: HashMap<String, String>? = null,
        offlineMetaData: HashMap<String, String>? = null,
        licenseInformation: DownloadLicenseInformation? = null,
        bookmark: Bookmark? = null,
    ) {
        this.itemId = id
        this.url = url
        this.contentId = contentId
        this.assetId = assetId
        this.state = state
        this.transport = transport
        this.estimatedBitrateBPS = estimatedBitrateBPS
        this.availableDownloadSizeKb = availableDownloadSizeKb
        this.estimatedTotalDownloadSizeKb = estimatedTotalDownloadSizeKb
        this.metaData = metaData
        this.storedOfflineMetaData = offlineMetaData
        this.licenseInformation = licenseInformation
        this.bookmark = bookmark
    }

    // Map entries are read as written, null keys and values included
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        url = parcel.readString()!!,
        contentId = parcel.readString()!!,
        assetId = parcel.readString()!!,
        state = DownloadState.valueOf(parcel.readString()!!),
        transport = StreamFormat.valueOf(parcel.readString()!!),
        estimatedBitrateBPS = parcel.readInt(),
        availableDownloadSizeKb = parcel.readLong(),
        estimatedTotalDownloadSizeKb = parcel.readLong(),
        metaData = if (parcel.readInt() != 0) {
            // A flag of 1 is followed by the entry count, then key and value strings in turn, so
            // {"a":"b"} arrives as 1, 1, "a", "b", while a null map is a lone 0.
            val size = parcel.readInt()
            // The count sets the map's initial capacity and also drives the loop below, one key
            // and one value per pass.
            HashMap<String, String>(size).also { metaData ->
                var items = size
                while (items != 0) {
                    (metaData as MutableMap<String?, String?>)[parcel.readString()] = parcel.readString()
                    items--
                }
            }
        } else {
            null
        },
        offlineMetaData = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            HashMap<String, String>(size).also { offlineMetadata ->
                var items = size
                while (items != 0) {
                    (offlineMetadata as MutableMap<String?, String?>)[parcel.readString()] = parcel.readString()
                    items--
                }
            }
        } else {
            null
        },
        licenseInformation = if (parcel.readInt() != 0) {
            // The license's fields follow the flag directly, with no class name, so the type is
            // fixed by this position in the parcel.
            DownloadLicenseInformation.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        bookmark = if (parcel.readInt() != 0) {
            // The bookmark data is two longs in a row, read back by the bookmark's own creator.
            Bookmark.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
    )

    class DownloadItemCreator : Parcelable.Creator<DownloadItem> {
        override fun createFromParcel(parcel: Parcel): DownloadItem {
            return DownloadItem(parcel)
        }

        override fun newArray(size: Int): Array<DownloadItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadItem> = DownloadItemCreator()
    }

    val url: String
    val contentId: String
    val assetId: String
    val state: DownloadState
    val transport: StreamFormat
    val bookmark: Bookmark?
    val metaData: HashMap<String, String>?
    private var storedOfflineMetaData: HashMap<String, String>?

    // The license's offline metadata takes precedence over the item's own
    val offlineMetaData: HashMap<String, String>?
        get() = licenseInformation?.offlineMetaData ?: storedOfflineMetaData
    val itemId: String
    val estimatedBitrateBPS: Int
    val availableDownloadSizeKb: Long
    val estimatedTotalDownloadSizeKb: Long
    val licenseInformation: DownloadLicenseInformation?

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DownloadItem
        // Every field counts, so that the downloads flow (a StateFlow, which drops equal values)
        // passes on each change of state and progress. hashCode keeps to itemId and contentId.
        return itemId == other.itemId && contentId == other.contentId && url == other.url &&
            assetId == other.assetId && state == other.state && transport == other.transport &&
            estimatedBitrateBPS == other.estimatedBitrateBPS &&
            availableDownloadSizeKb == other.availableDownloadSizeKb &&
            estimatedTotalDownloadSizeKb == other.estimatedTotalDownloadSizeKb &&
            metaData == other.metaData && storedOfflineMetaData == other.storedOfflineMetaData &&
            licenseInformation == other.licenseInformation && bookmark == other.bookmark
    }

    override fun hashCode(): Int {
        // Items that differ only in state or progress get the same hash, which equals allows
        // because it checks more fields than this uses.
        return 31 * itemId.hashCode() + contentId.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints the stored offline map, not the one the offlineMetaData getter returns, so a license
     * map does not appear under that label.
     */
    override fun toString(): String {
        return "DownloadItem(" +
            "id=$itemId, " +
            "url=$url, " +
            "contentId=$contentId, " +
            "assetId=$assetId, " +
            "state=$state, " +
            "transport=$transport, " +
            "estimatedBitrateBPS=$estimatedBitrateBPS, " +
            "availableDownloadSizeKb=$availableDownloadSizeKb, " +
            "estimatedTotalDownloadSizeKb=$estimatedTotalDownloadSizeKb, " +
            "metaData=$metaData, " +
            "offlineMetaData=$storedOfflineMetaData, " +
            "licenseInformation=$licenseInformation, " +
            "bookmark=$bookmark" +
            ")"
    }

    /**
     * Writes in the exact order the private constructor reads, so a new field has to be added at
     * the same place on both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(url)
        parcel.writeString(contentId)
        parcel.writeString(assetId)
        // Enums travel by name and are read back with valueOf, which throws if the reading side
        // has no constant of that name, so renaming a constant changes the format.
        parcel.writeString(state.name)
        parcel.writeString(transport.name)
        parcel.writeInt(estimatedBitrateBPS)
        parcel.writeLong(availableDownloadSizeKb)
        parcel.writeLong(estimatedTotalDownloadSizeKb)
        metaData?.let { metaData ->
            parcel.writeInt(1)
            parcel.writeInt(metaData.size)
            metaData.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        // The stored map is written here, not the getter's, so a license map travels inside
        // licenseInformation and is not duplicated.
        storedOfflineMetaData?.let { offlineMetadata ->
            parcel.writeInt(1)
            parcel.writeInt(offlineMetadata.size)
            offlineMetadata.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        licenseInformation?.let {
            parcel.writeInt(1)
            // The license's bytes sit between this flag and the bookmark's flag, so its layout
            // must match what its CREATOR reads.
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        bookmark?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
