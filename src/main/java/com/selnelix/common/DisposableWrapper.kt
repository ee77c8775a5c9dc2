package com.selnelix.common

import io.reactivex.disposables.Disposable

/**
 * Convenient wrapper to be used by activity or fragments classes
 */
interface DisposableWrapper {
    /**
     * clear releases current subscriptions and accepts more; dispose is final.
     */
    fun clear()

    fun add(disposable: Disposable)

    fun dispose()
}
