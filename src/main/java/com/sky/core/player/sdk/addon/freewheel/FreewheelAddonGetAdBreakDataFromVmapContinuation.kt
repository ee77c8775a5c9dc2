@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FreewheelAddonGetAdBreakDataFromVmapContinuation(
    private val addon: FreewheelAddon,
    continuation: Continuation<*>?,
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    var label: Int = 0
    var spill0: Any? = null
    var suspendResult: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The raw value keeps a failure intact, so it stays distinct from a success that holds null.
        suspendResult = result.value
        // Sign bit marks this continuation as being resumed
        label = label or Int.MIN_VALUE
        return addon.getAdBreakDataFromVmap(null, this)
    }
}
