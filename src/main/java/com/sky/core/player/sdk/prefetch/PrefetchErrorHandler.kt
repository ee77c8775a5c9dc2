/*
 * Acts as an exception callback: it frees the download helper, then reports the error to the
 * callback as a failed prefetch.
 */
package com.sky.core.player.sdk.prefetch

import com.google.android.exoplayer2.offline.DownloadHelper

/**
 * Releases the download helper and reports the prefetch failure.
 */
internal class PrefetchErrorHandler(
    private val helper: DownloadHelper,
    private val callback: PrefetchManagerImpl.PrefetchCallback,
) : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        onError(error)
    }

    fun onError(error: Exception) {
        // Releasing first means the helper is already freed even if the callback throws.
        helper.release()
        callback.callback(PrefetchResponse.Failed(error))
    }
}
