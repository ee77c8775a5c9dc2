/*
 * Parcelable value object describing one VOD content item's availability flags, permitted devices
 * and audio tracks, built either directly or through the nested Builder. The Builder starts with
 * all three flags false and the nullable fields null, so any setter left uncalled yields those
 * defaults. Each setter returns the same Builder through apply, so calls chain in any order before
 * build().
 */
package com.selnelix.corecomponents.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HDStreamFormatVod(
        val contentId: String?,
        val isAvailable: Boolean,
        val isDownloadable: Boolean,
        val isStreamable: Boolean,
        val availableDevices: java.util.HashSet<String>?,
        val audioTracks: List<OceanAudioTrack>?
) : Parcelable {

    class Builder {
        private var contentId: String? = null
        private var isAvailable: Boolean = false
        private var isDownloadable: Boolean = false
        private var isStreamable: Boolean = false
        private var availableDevices: java.util.HashSet<String>? = null
        private var audioTracks: List<OceanAudioTrack>? = null

        fun contentId(contentId: String?) = apply { this.contentId = contentId }
        fun isAvailable(isAvailable: Boolean) = apply { this.isAvailable = isAvailable }
        fun isDownloadable(isDownloadable: Boolean) = apply { this.isDownloadable = isDownloadable }
        fun isStreamable(isStreamable: Boolean) = apply { this.isStreamable = isStreamable }
        fun availableDevices(availableDevices: java.util.HashSet<String>?) = apply { this.availableDevices = availableDevices }
        fun audioTracks(audioTracks: List<OceanAudioTrack>?) = apply { this.audioTracks = audioTracks }

        /**
         * Each call creates a new instance from the Builder's current values, so one Builder can
         * be reused after further changes.
         */
        fun build() = HDStreamFormatVod(contentId, isAvailable, isDownloadable, isStreamable, availableDevices, audioTracks)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
