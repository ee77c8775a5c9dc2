/*
 * Keeps the state of FreewheelAddon.fetchAds across suspension in label, spill0 and suspendResult;
 * when resumed, invokeSuspend re-enters fetchAds with this object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FreewheelAddonFetchAdsContinuation(
    private val addon: FreewheelAddon,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var label: Int = 0
    var spill0: Any? = null
    var suspendResult: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failed result here, so fetchAds is never re-entered after a
        // failure.
        suspendResult = result.getOrThrow()
        // Sign bit marks this continuation as being resumed
        label = label or Int.MIN_VALUE
        return addon.fetchAds(null, null, null, null, false, this)
    }
}
