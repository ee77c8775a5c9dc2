/*
 * Holds a fragment's rx subscriptions in one wrapper that is created on first use. It is cleared
 * before the superclass onStop runs and disposed before the superclass onDestroy runs.
 */
package com.selnelix.common

import androidx.fragment.app.Fragment

/**
 * Convenient fragment to be used with rx observables
 */
open class BaseRxFragment : Fragment() {

    private val disposableWrapperDelegate = lazy { DisposableWrapperImpl() }

    val disposableWrapper: DisposableWrapper
        get() = disposableWrapperDelegate.value

    override fun onStop() {
        disposableWrapper.clear()
        super.onStop()
    }

    override fun onDestroy() {
        disposableWrapper.dispose()
        super.onDestroy()
    }
}
