/*
 * Bridges the SPS delete-download confirmation to a Completable, reporting success with the
 * caller's transaction ID and failure as an OvpException.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.downloads.delete.SpsDeleteDLResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError

internal class ConfirmSingleDeleteDownloadCallback(
    private val callback: Completable<String, OvpException>,
    private val transactionId: String
) : SpsCallback<SpsDeleteDLResponsePayload> {

    /**
     * Completion echoes the transactionId passed at construction, and the payload is ignored
     * whether it is null or not.
     */
    override fun onSuccess(payload: SpsDeleteDLResponsePayload?) {
        callback.onComplete(transactionId)
    }

    override fun onError(error: SpsError?) {
        callback.onError(error.toOvpException())
    }
}
