/*
 * Bridges the SPS cancel-download request to a Completable, reporting success with the caller's
 * own transaction ID and failure as an OvpException.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

internal class CancelDownloadCallback(
    private val callback: Completable<String, OvpException>,
    private val transactionId: String
) : SpsCallback<SpsCancelDLResponsePayload> {

    /**
     * The payload is never read, so a null payload still counts as success.
     */
    override fun onSuccess(payload: SpsCancelDLResponsePayload?) {
        callback.onComplete(transactionId)
    }

    override fun onError(error: SpsError?) {
        callback.onError(error.toOvpException())
    }
}
