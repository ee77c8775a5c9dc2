package com.sky.core.player.sdk.ovp

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException

/**
 * Contract for an OVP backend. OvpServiceImpl routes each OVP session to one of these calls based
 * on its asset type.
 */
interface OvpIntegration : OvpServiceMarker {

    /**
     * Load preview playout.
     */
    fun loadPreview(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in PreviewPlayoutResponse, in Exception>)

    /**
     * Load live stream playout.
     */
    fun loadLinear(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in LivePlayoutResponse, in Exception>)

    /**
     * Load VOD, clip or full event replay playout.
     */
    fun loadVod(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in VodPlayoutResponse, in Exception>)

    /**
     * Load single live event playout.
     */
    fun loadSingleLiveEvent(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in SingleLiveEventPlayoutResponse, in Exception>)

    /**
     * Set the time the asset has been watched for.
     */
    fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, timestamp: Long, callback: Completable<in Unit, in OvpException>)

    /**
     * Report the stream position to the OVP service.
     */
    fun reportStreamPosition(streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>)

    /**
     * Report the user has stopped playback
     */
    fun stopSession()
}
