/*
 * Exposes a one-time render signal. emit pushes a value and then completes the PublishSubject, so
 * only subscribers present at that moment receive the value, and any later emit is ignored.
 */
package com.selnelix.common

import com.selnelix.downloads.offline.NetworkDownFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * This fragment notifies when it was rendered
 */
open class RenderObservableFragment : NetworkDownFragment() {
    private val publishSubject = PublishSubject.create<Boolean>()

    protected fun emit(shown: Boolean) {
        publishSubject.onNext(shown)
        publishSubject.onComplete()
    }

    fun notifyShown(): Observable<Boolean> {
        return publishSubject
    }
}
