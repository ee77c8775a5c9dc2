/*
 * Holds two long values, time and saveTime, as a value object that compares by both fields and can
 * travel through an Android Parcel.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcel
import android.os.Parcelable

class Bookmark : Parcelable {

    val time: Long
    val saveTime: Long

    constructor(time: Long = 0, saveTime: Long = 0) {
        this.time = time
        this.saveTime = saveTime
    }

    /**
     * Reads the longs in the order writeToParcel writes them, time then saveTime, so changing one
     * side alone would swap the fields.
     */
    private constructor(parcel: Parcel) {
        this.time = parcel.readLong()
        this.saveTime = parcel.readLong()
    }

    class BookmarkCreator : Parcelable.Creator<Bookmark> {
        override fun createFromParcel(parcel: Parcel): Bookmark {
            return Bookmark(parcel)
        }

        override fun newArray(size: Int): Array<Bookmark?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Android looks up by that name to
         * rebuild the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = BookmarkCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bookmark) return false
        return time == other.time && saveTime == other.saveTime
    }

    override fun hashCode(): Int {
        // For example, time 2 and saveTime 3 give 2 * 31 + 3 = 65.
        return time.hashCode() * 31 + saveTime.hashCode()
    }

    override fun toString(): String {
        return "Bookmark(time=$time, saveTime=$saveTime)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.time.toLong())
        parcel.writeLong(this.saveTime.toLong())
    }
}
