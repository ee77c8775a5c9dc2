/*
 * Bridges the SPS create-bookmark callback to a Completable, reporting failures as OvpException
 * and any success as Unit.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.exception.OvpException
import com.sky.sps.api.bookmarking.SpsCreateBookmarkResponsePayload
import com.sky.sps.client.SpsCallback
import com.sky.sps.errors.SpsError
import kotlin.Unit

class  SetBookmarkCallback (completable: Completable<in Unit, in OvpException>) : SpsCallback<SpsCreateBookmarkResponsePayload> {
    val callback : Completable<Unit, OvpException> = completable as Completable<Unit, OvpException>

    /**
     * The error is nullable here, unlike in HeartbeatCallback, and is handed to toOvpException as
     * it is.
     */
    override fun onError(error: SpsError?) {
        callback.onError(error.toOvpException())
    }

    /**
     * The payload, which may be null, is ignored.
     */
    override fun onSuccess(payload: SpsCreateBookmarkResponsePayload?) {
        callback.onComplete(Unit)
    }
}
