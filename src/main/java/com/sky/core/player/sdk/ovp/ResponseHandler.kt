/*
 * Adapts a Completable into a plain (PlayoutResponse) -> Unit function. Invoking it, or calling
 * handleResponse directly, passes the response unchanged to onComplete.
 */
package com.sky.core.player.sdk.ovp

// forwards the response to the completable's onComplete callback
internal class ResponseHandler(private val callbacks: com.sky.core.player.sdk.common.Completable<com.sky.core.player.sdk.common.model.PlayoutResponse, Exception>) :
    (com.sky.core.player.sdk.common.model.PlayoutResponse
    ) -> Unit {
    override operator fun invoke(response: com.sky.core.player.sdk.common.model.PlayoutResponse) = handleResponse(response)

    internal fun handleResponse(response: com.sky.core.player.sdk.common.model.PlayoutResponse) = callbacks.onComplete.invoke(response)
}
