/*
 * Base for parcelable track types that sort by id in descending order.
 */
package com.sky.core.player.sdk.common.downloads

import android.os.Parcelable

sealed class Track(
    open val id: String,
    private val label: String,
    open val periodIndex: Int? = null,
) : Parcelable, Comparable<Track> {

    var extra: Parcelable? = null

    override fun compareTo(other: Track): Int {
        // Negating the string comparison reverses the order, so "b" sorts before "a".
        return id.compareTo(other.id) * -1
    }
}
