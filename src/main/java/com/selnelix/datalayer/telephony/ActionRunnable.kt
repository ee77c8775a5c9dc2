/*
 * Wraps a Kotlin lambda as an RxJava Action that simply invokes it.
 */
package com.selnelix.datalayer.telephony

import io.reactivex.functions.Action

internal class ActionRunnable(private val action: () -> Unit) : Action {
    override fun run() {
        action()
    }
}
