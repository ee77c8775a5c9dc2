/*
 * Checks that mapToDomain turns a download engine record into the row the downloads tab shows:
 * status, percentage, size in MB, logo URL and time to expiry. The record helper builds one fixed
 * asset, so each case varies only the DRM state and the byte counts.
 */
package com.bratevel.download

import com.selnelix.downloads.model.DownloadAssetMetadata
import com.selnelix.downloads.model.DownloadContentInfo
import com.selnelix.downloads.model.DownloadState
import com.selnelix.downloads.model.DrmContentInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class DownloadMappersTest {

    /**
     * The metadata never changes, so the size, logo and expiry values are the same for every
     * state; only the state and the downloaded and total bytes come from the caller.
     */
    private fun record(state: DownloadState?, downloaded: Long, total: Long) = DownloadContentInfo.builder()
        .metadata(
            DownloadAssetMetadata.builder()
                .contentId("c-1")
                .title("Episode one")
                .maxBitrate(8388608)
                .durationMillis(60000)
                .channelLogoImageUrlDark("https://logo/{width}/{height}/dark.png")
                .build()
        )
        .drmContentInfo(DrmContentInfo.builder().state(state).downloadedBytes(downloaded).totalBytes(total)
            .timeLeftToExpirationMinutes(90).build())
        .build()

    @Test
    fun engineRecordsBecomeDownloadsTabRows() {
        val downloading = record(DownloadState.DOWNLOADING, 512, 2048).mapToDomain()
        assertEquals(DownloadStatus.DOWNLOADING, downloading.status)
        // 512 of 2048 bytes is a quarter, so 25 percent.
        assertEquals(25, downloading.percentDownloaded)
        // 8 Mbit/s for 60 s is 60 MB.
        assertEquals(60L, downloading.totalDownloadSizeMB)
        // Both the {width} and the {height} placeholders in the logo template are filled with 100.
        assertEquals("https://logo/100/100/dark.png", downloading.channelLogoForDarkBackground)
        // The time left that the downloads tab shows.
        assertEquals(90, downloading.timeLeftToExpirationMinutes)

        val failed = record(DownloadState.BOOKING_FAILED, 1500, 1000).mapToDomain()
        assertEquals(DownloadStatus.ERROR, failed.status)
        // 1500 downloaded of 1000 total would be 150 percent, but the row reports 100, so the
        // percentage is capped.
        assertEquals(100, failed.percentDownloaded)

        // A record with no state at all still maps without throwing and comes out as INITIALISED.
        assertEquals(DownloadStatus.INITIALISED, record(null, 0, 0).mapToDomain().status)
    }
}
