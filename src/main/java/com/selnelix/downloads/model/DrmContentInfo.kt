/*
 * Holds one snapshot of a DRM download: its state and id, its progress as a percentage and in
 * bytes, and the minutes until it expires. Java code gets a mutable Builder from builder(), sets
 * the fields it knows and calls build. Any field never set keeps the Builder's default: null for
 * state and id, zero for the numbers.
 */
package com.selnelix.downloads.model

data class DrmContentInfo(
        val state: DownloadState?,
        val id: Long?,
        val percentComplete: Int,
        val downloadedBytes: Long,
        val totalBytes: Long,
        val timeLeftToExpirationMinutes: Int = 0
) {

    class Builder {
        private var state: DownloadState? = null
        private var id: Long? = null
        private var percentComplete: Int = 0
        private var downloadedBytes: Long = 0L
        private var totalBytes: Long = 0L
        private var timeLeftToExpirationMinutes: Int = 0

        fun state(state: DownloadState?) = apply { this.state = state }
        fun id(id: Long?) = apply { this.id = id }
        fun percentComplete(percentComplete: Int) = apply { this.percentComplete = percentComplete }
        fun downloadedBytes(downloadedBytes: Long) = apply { this.downloadedBytes = downloadedBytes }
        fun totalBytes(totalBytes: Long) = apply { this.totalBytes = totalBytes }
        fun timeLeftToExpirationMinutes(timeLeftToExpirationMinutes: Int) =
            apply { this.timeLeftToExpirationMinutes = timeLeftToExpirationMinutes }

        /**
         * Each call makes a new instance from the current values, so one Builder can build
         * several.
         */
        fun build() = DrmContentInfo(state, id, percentComplete, downloadedBytes, totalBytes, timeLeftToExpirationMinutes)
    }

    companion object {
        /**
         * Lets Java call DrmContentInfo.builder() directly instead of going through Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
