/*
 * Adapts a Completable into a (PlayoutResponse) -> Unit function that passes each response to
 * onComplete, as the success-side partner of ExceptionCallback.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import kotlin.Unit

class PlayoutResponseCallback(completable: Completable<in PlayoutResponse, in Exception>) : (PlayoutResponse) -> Unit {
    val callback = completable as Completable<PlayoutResponse, Exception>
    override fun invoke(response: PlayoutResponse) {
        callback.onComplete(response)
    }
}
