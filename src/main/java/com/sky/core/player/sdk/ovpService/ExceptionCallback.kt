/*
 * Adapts a Completable into an (Exception) -> Unit function that forwards each exception to
 * onError.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import kotlin.Unit

class ExceptionCallback(completable: Completable<in PlayoutResponse, in Exception>) : (Exception) -> Unit {
    val callback = completable as Completable<PlayoutResponse, Exception>
    /**
     * Only the error path is used here, and onComplete is never called.
     */
    override fun invoke(exception: Exception) {
        callback.onError(exception)
    }
}
