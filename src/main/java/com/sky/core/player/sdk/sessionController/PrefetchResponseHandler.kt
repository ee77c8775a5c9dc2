/*
 * Maps each prefetch response to a stored entry and a listener notification. The response is added
 * to the precursor's prefetch container under the current session item, then the prefetch event
 * listener, if one is set, receives the matching state.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchResponse
import com.sky.core.player.sdk.prefetch.PrefetchState

class PrefetchResponseHandler(
    private val precursor: SessionPrecursorImpl
) : (PrefetchResponse) -> Unit {

    fun handlePrefetchResponse(response: PrefetchResponse) {
        // Only these three subtypes have any effect, and any other response is neither stored nor
        // reported.
        if (response is PrefetchResponse.PrefetchedItemReady) {

            precursor.tag + "PrefetchedItemReady ${response.prefetchedItem}"
            precursor.prefetchContainer.add(precursor.sessionItem, response)
            precursor.prefetchEventListener?.onPrefetchStateChanged(PrefetchState.Ready)

        } else if (response is PrefetchResponse.Completed) {

            precursor.tag + "Completed ${response.prefetchedItem}"
            precursor.prefetchContainer.add(precursor.sessionItem, response)
            precursor.prefetchEventListener?.onPrefetchStateChanged(PrefetchState.Completed)

        } else if (response is PrefetchResponse.Failed) {

            precursor.tag + "PrefetchResponse.Failed ${response.exception}"
            precursor.prefetchContainer.add(precursor.sessionItem, response)
            // The failure state carries the response's exception, so listeners can see the cause.
            precursor.prefetchEventListener?.onPrefetchStateChanged(
                PrefetchState.Failed(response.exception)
            )
        }
    }

    override fun invoke(p1: PrefetchResponse) {
        handlePrefetchResponse(p1)
    }

}
