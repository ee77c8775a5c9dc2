/*
 * Carries the state of FreewheelAddon.getParsedResponse across suspension in label, spill0 and
 * suspendResult; when resumed, invokeSuspend calls getParsedResponse again with itself as
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FreewheelAddonGetParsedResponseContinuation(
    private val addon: FreewheelAddon,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var label: Int = 0
    var spill0: Any? = null
    var suspendResult: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result throws here, so getParsedResponse is only re-entered with a successful
        // value.
        suspendResult = result.getOrThrow()
        // Sign bit marks this continuation as being resumed
        label = label or Int.MIN_VALUE
        return addon.getParsedResponse(null, this)
    }
}
