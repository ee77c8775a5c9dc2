/*
 * Error-side twin of CompletableOnComplete: it claims the same owner flag, so an error after a
 * completion, or a second error, is logged and dropped.
 */
package com.sky.core.player.sdk.common

import android.util.Log

internal class CompletableOnError<Error : Throwable>(
    val owner: Completable<*, Error>,
    val callback: (error: Error) -> Unit
) : (Error) -> Unit {

    override fun invoke(p1: Error) {
        handleError(p1)
    }

    fun handleError(it: Error) {
        if (owner.completed.compareAndSet(false, true)) {
            callback.invoke(it)
        } else {
            Log.w(owner.tag, "Either onComplete or onError has already been called before. This call has no effect.")
        }
    }
}
