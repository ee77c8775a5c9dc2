/*
 * Handles an SPS preview response: success logs the payload and feeds it to the provider's
 * processPreviewSpsPayload through a typed adapter Completable, and failure logs a warning and
 * reports an OvpException.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

internal class SpsPreviewCallback(
    private val provider: DefaultOVPIntegrationProviderImpl,
    private val playbackType: PlaybackType,
    private val callback: Completable<Any, Any>
) : SpsCallback<SpsPreviewResponsePayload> {

    override fun onSuccess(payload: SpsPreviewResponsePayload?) {

        // This adapter forwards the PlayoutResponse or the Exception unchanged to the caller's
        // Completable<Any, Any>.
        val spsCallback = Completable<PlayoutResponse, Exception>(
            onComplete = {
                callback.onComplete(it)
            },
            onError = {
                callback.onError(it)
            })

        // with(provider) reaches the provider's skyLog and tag, and the log call is skipped when
        // skyLog is null.
        with(provider) {
            skyLog?.d(tag, "sps response $payload")
            processPreviewSpsPayload(payload, playbackType, spsCallback)
        }
    }

    override fun onError(error: SpsError?) {

        with(provider) {
            skyLog?.w(tag, "sps error $error")
            callback.onError(error.toOvpException())
        }
    }
}
