/*
 * Logs a failure of the delayed digit-masking timer as a warning, and otherwise ignores the error.
 */
package com.selnelix.player.pin

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object HidePinErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        logError(error)
    }

    private fun logError(error: Throwable?) {
        Timber.w("failed to hide pin : $error")
    }
}
