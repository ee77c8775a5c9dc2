/*
 * Adapts a Completable into a plain (Exception) -> Unit function, so it can be passed wherever an
 * error lambda is expected.
 */
package com.sky.core.player.sdk.ovp

// forwards the exception to the completable's onError callback
internal class ErrorHandler(private val callbacks: com.sky.core.player.sdk.common.Completable<com.sky.core.player.sdk.common.model.PlayoutResponse, Exception>) :
    (Exception
    ) -> Unit {
    override operator fun invoke(exception: Exception) = handleError(exception)

    internal fun handleError(exception: Exception) = callbacks.onError.invoke(exception)
}
