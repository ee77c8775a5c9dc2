/*
 * Resumes a suspended MediaTailorAddon.fetchAds call: each resumption stores the incoming Result,
 * sets the top bit of label, and calls fetchAds again with null arguments, false and this
 * continuation.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

private class FetchAdsContinuation(
    private val addon: MediaTailorAddon,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    /**
     * Step counter; its sign bit is set on every resumption.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? = resumeFetchAds(result)

    private fun resumeFetchAds(result: Result<Any?>): Any? {
        this.result = result
        // Marks this continuation as resumed
        label = label or Int.MIN_VALUE
        return addon.fetchAds(null, null, null, null, false, this)
    }
}
