/*
 * Prefetch lifecycle states; failure states carry the throwable or pin error code.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.data.PinErrorCode

sealed class PrefetchState {

    /**
     * Only the objects use this name-only text; data classes generate their own, since this
     * override is not final.
     */
    override fun toString(): String = this::class.simpleName.toString()

    object Initialising: PrefetchState()
    object Prefetching: PrefetchState()
    data class PlayoutResponseFailure(val error: Throwable): PrefetchState()
    data class PlayoutPinError(val error: PinErrorCode): PrefetchState()
    object Ready: PrefetchState()
    object Completed: PrefetchState()
    data class Failed(val error: Throwable): PrefetchState()
}
