/*
 * Backs DisposableWrapper with a CompositeDisposable that is created on first use. After clear,
 * the composite still accepts new subscriptions; after dispose, any disposable added to it is
 * disposed at once.
 */
package com.selnelix.common

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Convenient wrapper to be used for rx observables
 */
class DisposableWrapperImpl : DisposableWrapper {

    private val lazyComposite = lazy { CompositeDisposable() }

    private val composite: CompositeDisposable
        get() = lazyComposite.value

    override fun add(disposable: Disposable) {
        composite.add(disposable)
    }

    override fun clear() {
        composite.clear()
    }

    override fun dispose() {
        composite.dispose()
    }
}
