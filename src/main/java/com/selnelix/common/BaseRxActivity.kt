/*
 * Holds an activity's rx subscriptions in one wrapper that is created on first use. It is cleared
 * in onStop so it can be reused after a restart, and disposed for good in onDestroy.
 */
package com.selnelix.common

import androidx.appcompat.app.AppCompatActivity

/**
 * Convenient activity to be used with rx observables
 */
open class BaseRxActivity : AppCompatActivity() {

    private val disposableWrapperDelegate = lazy { DisposableWrapperImpl() }

    val disposableWrapper: DisposableWrapper
        get() = disposableWrapperDelegate.value

    override fun onStop() {
        super.onStop()
        disposableWrapper.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposableWrapper.dispose()
    }
}
