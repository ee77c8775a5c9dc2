package com.sky.core.player.sdk.common

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Generic type that represents the completion of a job, to which listeners can be attached to be notified of the completion
 * (onComplete or onError; only the first call takes effect).
 */
open class Completable<T : Any, Error : Throwable>(
    onComplete: (item: T) -> Unit,
    onError: (error: Error) -> Unit
) {

    /**
     * One flag shared by both wrappers, so onComplete and onError together fire at most once.
     */
    internal val completed = AtomicBoolean(false)

    val onComplete: (T) -> Unit = CompletableOnComplete(this, onComplete)

    val onError: (Error) -> Unit = CompletableOnError(this, onError)

    /**
     * Always "Completable", even for subclasses, because it names Completable::class rather than
     * the runtime class.
     */
    internal val tag = Completable::class.java.simpleName
}
