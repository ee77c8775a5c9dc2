/*
 * Continuation for the suspending startAddonManagerForAnalytics. When resumed, it stores the
 * outcome and sets the sign bit of its label while keeping the label's lower bits. It then calls
 * that method again with itself as the continuation and returns whatever that call returns.
 */
package com.sky.core.player.sdk.sessionController

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class StartAddonManagerContinuation(private val impl: SessionPrecursorImpl, completion: Continuation<Any?>?) :
        ContinuationImpl(completion) {
    private var label: Int = 0
    private var result: Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return impl.startAddonManagerForAnalytics(this)
    }
}
