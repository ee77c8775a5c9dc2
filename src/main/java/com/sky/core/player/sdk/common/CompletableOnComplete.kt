/*
 * Wraps a Completable's success callback so that it runs at most once. It atomically claims the
 * owner's shared completed flag, so only the first completion or error runs its callback, and any
 * later call just logs a warning.
 */
package com.sky.core.player.sdk.common

import android.util.Log

internal class CompletableOnComplete<T : Any>(
    val owner: Completable<T, *>,
    val callback: (item: T) -> Unit
) : (T) -> Unit {

    override fun invoke(p1: T) {
        handleComplete(p1)
    }

    fun handleComplete(it: T) {
        if (owner.completed.compareAndSet(false, true)) {
            callback.invoke(it)
        } else {
            Log.w(owner.tag, "Either onComplete or onError has already been called before. This call has no effect.")
        }
    }
}
