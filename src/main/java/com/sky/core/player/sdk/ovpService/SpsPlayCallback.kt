/*
 * Handles an SPS play response: on success it wraps the caller's untyped Completable in a typed
 * PlayoutResponse Completable and has the provider turn the payload into a playout response
 * through it, and on failure it logs a warning and reports an OvpException.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

/**
 * Specific type of SpsCallback for consuming generic Completable requests.
 */
internal class SpsPlayCallback(
    private val provider: DefaultOVPIntegrationProviderImpl,
    private val playbackType: PlaybackType,
    private val callback: Completable<Any, Any>
) : SpsCallback<SpsBasePlayResponsePayload> {

    override fun onSuccess(payload: SpsBasePlayResponsePayload?) {

        // This adapter forwards the result and the error unchanged to the untyped callback,
        // matching the typed signature that processSpsPayload is called with.
        val spsCallback = Completable<PlayoutResponse, Exception>(
            onComplete = {
                callback.onComplete(it)
            },
            onError = {
                callback.onError(it)
            })

        with(provider) {
            skyLog?.d(tag, "sps response $payload")
            // The payload is handed over even when null, with playbackType passed through as
            // given.
            processSpsPayload(payload, playbackType, spsCallback)
        }
    }

    override fun onError(error: SpsError?) {

        with(provider) {
            skyLog?.w(tag, "sps error $error")
            callback.onError(error.toOvpException())
        }
    }

}
