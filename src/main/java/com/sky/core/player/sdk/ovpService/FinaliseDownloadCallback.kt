/*
 * Bridges the SPS finalise-download request to a Completable, passing back the caller's
 * transaction ID on success and an OvpException on failure.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.downloads.finalise.SpsFinaliseDLResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

internal class FinaliseDownloadCallback(
    private val callback: Completable<String, OvpException>,
    private val transactionId: String
) : SpsCallback<SpsFinaliseDLResponsePayload> {

    /**
     * Nothing from the payload is used, so success depends only on SPS calling this method.
     */
    override fun onSuccess(payload: SpsFinaliseDLResponsePayload?) {
        callback.onComplete(transactionId)
    }

    override fun onError(error: SpsError?) {
        callback.onError(error.toOvpException())
    }
}
