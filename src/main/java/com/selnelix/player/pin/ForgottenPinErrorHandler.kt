/*
 * Logs a failed fetch of the forgotten-PIN URL as a warning, and otherwise ignores the error.
 */
package com.selnelix.player.pin

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ForgottenPinErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        logError(error)
    }

    private fun logError(error: Throwable?) {
        Timber.w("failed to retrieve forgotten pin url: $error")
    }
}
