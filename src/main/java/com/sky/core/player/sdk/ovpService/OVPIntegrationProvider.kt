/*
 * Declares how the player SDK talks to an online video platform backend: parental PIN lookup,
 * heartbeats, bookmarks, playout data for VOD, live, event and preview content, DRM init tokens,
 * and the download lifecycle from initiation through finalising, cancelling and confirming
 * deletions. Callers pass in the request data plus a Completable and get the outcome back through
 * that Completable.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.DeleteBatchDownloadsResponse
import com.sky.core.player.sdk.common.ovp.DownloadStatus
import com.sky.core.player.sdk.common.ovp.FetchDownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.ovp.ParentalPinResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmInitResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovp.OvpServiceMarker
import com.sky.core.player.sdk.util.Capabilities

/**
 * No method returns a value; each result or failure reaches the caller only through the
 * Completable argument. Its error type is OvpException for heartbeat, bookmark and download calls,
 * and plain Exception for PIN, playout and DRM calls.
 */
interface OVPIntegrationProvider : OvpServiceMarker {

    fun getParentalPin(completable: Completable<ParentalPinResponse, Exception>)

    /**
     * Position arrives as a function rather than an Int, so an implementation can read the current
     * position each time it needs one instead of a value fixed at call time.
     */
    fun sendHeartbeat(
        positionProvider: () -> Int,
        completable: Completable<Unit, OvpException>
    )

    /**
     * Takes no Completable, so the caller gets no confirmation that the heartbeat actually
     * stopped.
     */
    fun stopHeartbeat()

    fun setBookmark(
        item: OvpSessionItem,
        position: Long,
        duration: Long,
        completable: Completable<Unit, OvpException>
    )

    /**
     * The defaulted context and preferLocalSession come before completable and capabilities, so
     * Kotlin callers that skip those defaults must pass the last two by name; the live and event
     * variants below have the same layout.
     */
    fun getVodPlayoutData(
        item: OvpSessionItem,
        metadata: SessionMetadata?,
        context: JourneyContext? = null,
        preferLocalSession: Boolean = false,
        completable: Completable<VodPlayoutResponse, Exception>,
        capabilities: Capabilities
    )

    fun getLivePlayoutData(
        item: OvpSessionItem,
        metadata: SessionMetadata?,
        context: JourneyContext? = null,
        preferLocalSession: Boolean = false,
        completable: Completable<LivePlayoutResponse, Exception>,
        capabilities: Capabilities
    )

    fun getEventPlayoutData(
        item: OvpSessionItem,
        metadata: SessionMetadata?,
        context: JourneyContext? = null,
        preferLocalSession: Boolean = false,
        completable: Completable<SingleLiveEventPlayoutResponse, Exception>,
        capabilities: Capabilities
    )

    /**
     * Unlike the VOD, live and event calls, this one takes no journey context or local-session
     * flag.
     */
    fun getPreviewPlayoutData(
        item: OvpSessionItem,
        metadata: SessionMetadata?,
        completable: Completable<PreviewPlayoutResponse, Exception>,
        capabilities: Capabilities
    )

    fun getDRMInitToken(
        drmType: DrmType,
        completable: Completable<DrmInitResponse, Exception>,
    )

    fun getDownloadTransactions(
        status: DownloadStatus,
        options: FetchDownloadOptions,
        completable: Completable<List<String>, OvpException>
    )

    fun initiateDownload(
        contentId: String,
        bitrate: Int?,
        completable: Completable<InitiateDownloadResponse, OvpException>
    )

    fun finaliseDownload(
        downloadId: String,
        completable: Completable<String, OvpException>
    )

    fun cancelDownload(
        downloadId: String,
        completable: Completable<String, OvpException>
    )

    fun confirmSingleDeleteDownload(
        downloadId: String,
        completable: Completable<String, OvpException>
    )

    /**
     * Batch counterpart of confirmSingleDeleteDownload that reports one
     * DeleteBatchDownloadsResponse for all the IDs instead of a String per download.
     */
    fun confirmBatchDeleteDownload(
        downloadIds: List<String>,
        completable: Completable<DeleteBatchDownloadsResponse, OvpException>
    )
}
