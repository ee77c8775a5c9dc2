package com.selnelix.player.core

import com.selnelix.ovp.OvpUtils
import com.selnelix.ovp.OvpCommonException
import com.selnelix.ovp.OvpPlaybackParams
import com.selnelix.ovp.OvpPlaybackSetup
import com.selnelix.ovp.OvpResultCallback
import com.selnelix.ovp.OvpSessionApi
import com.selnelix.ovp.OvpSessionDetails
import com.selnelix.player.core.mapper.OvpResponseMapper
import com.selnelix.player.model.QueuedPassData
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovp.OvpIntegration

/**
 * Adapts callback-based OvpSessionApi calls to the SDK's OvpIntegration; every request goes
 * through requestWith, so results and errors are converted in one place.
 */
class OvpPlaybackApi(
    private val coreOVPDataConverter: OvpResponseMapper,
    private val ovpApi: OvpSessionApi
) : OvpIntegration {

    override fun loadSingleLiveEvent(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        callback: Completable<SingleLiveEventPlayoutResponse, Exception>
    ) {
        // Not supported: nothing is requested and the callback is never called.
    }

    override fun loadPreview(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        callback: Completable<PreviewPlayoutResponse, Exception>
    ) {
        requestWith<OvpSessionDetails, PreviewPlayoutResponse, Exception>(callback) {
            ovpApi.fetchProtectionType(sessionItem.contentId, it)
        }
    }

    override fun loadLinear(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        callback: Completable<LivePlayoutResponse, Exception>
    ) {
        requestWith<OvpPlaybackParams, LivePlayoutResponse, Exception>(callback) {
            // Null when metadata, userInfo or the "queuedPass" key is missing; a non-null value of
            // another type throws ClassCastException.
            val queuedPass: QueuedPassData? = sessionMetadata?.userInfo?.get("queuedPass") as QueuedPassData?
            ovpApi.requestPlaybackParams(
                sessionItem.contentId,
                sessionItem.pin,
                sessionItem.isPinOverride,
                queuedPass,
                it
            )
        }
    }

    override fun loadVod(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        callback: Completable<VodPlayoutResponse, Exception>
    ) {
        requestWith<OvpPlaybackSetup, VodPlayoutResponse, Exception>(callback) {
            // requestSession takes the app-side ContentIdType, so the SDK value is converted back.
            val contentIdType = sessionItem.contentIdType.convertToOvpType()
            val queuedPass: QueuedPassData? = sessionMetadata?.userInfo?.get("queuedPass") as QueuedPassData?
            ovpApi.requestSession(sessionItem.contentId, sessionItem.pin, contentIdType, queuedPass, it)
        }
    }

    override fun setBookmark(
        sessionItem: OvpSessionItem,
        position: Long,
        duration: Long,
        callback: Completable<Unit, OvpException>
    ) {
        requestWith<Unit, Unit, OvpException>(callback) {
            ovpApi.sendBookmark(sessionItem.contentId, position, duration, it)
        }
    }

    override fun reportStreamPosition(
        streamPosition: () -> Int,
        callback: Completable<Unit, OvpException>
    ) {
        requestWith<Unit, Unit, OvpException>(callback) {
            // The position is passed as a function so each heartbeat can read the current value.
            ovpApi.scheduleHeartbeats(streamPosition, it)
        }
    }

    override fun stopSession() {
        ovpApi.release()
    }

    /**
     * An OVP response is mapped to the SDK model, falling back to the raw response when the mapper
     * returns null. The cast to T2 is unchecked, so the mapped value must already be what the
     * callback expects.
     */
    private fun <T1 : Any, T2, E : Exception> requestWith(
        callback: Completable<T2, E>,
        block: (callback: OvpResultCallback<T1, OvpCommonException>) -> Unit
    ) {
        block(
            object : OvpResultCallback<T1, OvpCommonException> {
                @Suppress("UNCHECKED_CAST")
                override fun onSuccess(it: T1) {
                    val result = when (it) {
                        is OvpUtils -> coreOVPDataConverter.mapOvpResponse(it) ?: it
                        else -> it
                    }
                    callback.onComplete(result as T2)
                }

                override fun onError(error: OvpCommonException) {
                    // Every failure reaches the callback as an OvpException built from status
                    // code, description and HTTP code.
                    callback.onError(error.toOvpException() as E)
                }
            }
        )
    }
}

/**
 * A null receiver yields an OvpException whose three fields are all null.
 */
private fun OvpCommonException?.toOvpException() = OvpException(this?.statusCode, this?.description, this?.httpErrorCode)
