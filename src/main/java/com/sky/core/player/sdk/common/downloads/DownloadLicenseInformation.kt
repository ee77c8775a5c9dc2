/*
 * Holds a license's validity window, validFrom and expiresOn, and an optional string map of
 * offline metadata that DownloadItem prefers over its own. It goes into a Parcel as two serialized
 * dates followed by the map, in the same flag, count, key and value form DownloadItem uses. The
 * private constructor reads these back in that order. Equality and hashCode cover all three
 * fields.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class DownloadLicenseInformation : Parcelable {

    constructor(validFrom: Date? = null, expiresOn: Date? = null, offlineMetaData: HashMap<String, String>? = null) {
        this.validFrom = validFrom
        this.expiresOn = expiresOn
        this.offlineMetaData = offlineMetaData
    }

    // Map entries are read as written, null keys and values included
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) {
        // readSerializable returns null where null was written, so missing dates survive the round
        // trip.
        this.validFrom = parcel.readSerializable() as Date?
        this.expiresOn = parcel.readSerializable() as Date?
        this.offlineMetaData = if (parcel.readInt() != 0) {
            // This uses the same layout writeToParcel produces: the count, then one key string and
            // one value string per pass.
            val size = parcel.readInt()
            HashMap<String, String>(size).also { metaData ->
                var items = size
                while (items != 0) {
                    (metaData as MutableMap<String?, String?>)[parcel.readString()] = parcel.readString()
                    items--
                }
            }
        } else {
            null
        }
    }

    class DownloadLicenseInformationCreator : Parcelable.Creator<DownloadLicenseInformation> {
        override fun createFromParcel(parcel: Parcel): DownloadLicenseInformation {
            return DownloadLicenseInformation(parcel)
        }

        override fun newArray(size: Int): Array<DownloadLicenseInformation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadLicenseInformation> = DownloadLicenseInformationCreator()
    }

    /**
     * Only the constructors set it, and it is public to read so that DownloadItem's getter can
     * take it.
     */
    var offlineMetaData: HashMap<String, String>?
        private set

    private val expiresOn: Date?
    private val validFrom: Date?

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadLicenseInformation) return false

        return validFrom == other.validFrom &&
            expiresOn == other.expiresOn &&
            offlineMetaData == other.offlineMetaData
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null value gives 0, so if all three fields are null the result is
        // 0.
        var result = validFrom.hashCode()
        result = 31 * result + expiresOn.hashCode()
        result = 31 * result + offlineMetaData.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadLicenseInformation(" +
            "validFrom=$validFrom, " +
            "expiresOn=$expiresOn, " +
            "offlineMetaData=$offlineMetaData" +
            ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The dates go first and in this order to match the reads in the private constructor.
        parcel.writeSerializable(this.validFrom)
        parcel.writeSerializable(this.expiresOn)
        offlineMetaData?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
