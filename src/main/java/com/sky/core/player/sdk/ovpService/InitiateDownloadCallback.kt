/*
 * Routes the SPS initiate-download result: a payload goes, with the content ID and the caller's
 * Completable, to the provider's mapDownloadResponse, while an SPS error fails that Completable
 * here.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

internal class InitiateDownloadCallback(
    private val provider: DefaultOVPIntegrationProviderImpl,
    private val contentId: String,
    private val callback: Completable<InitiateDownloadResponse, OvpException>
) : SpsCallback<SpsInitDLResponsePayload> {

    override fun onSuccess(payload: SpsInitDLResponsePayload?) {
        // The payload is passed on even when null, leaving completion of the Completable to the
        // provider.
        provider.mapDownloadResponse(contentId, payload, callback)
    }

    override fun onError(error: SpsError?) {
        callback.onError(error.toOvpException())
    }
}
