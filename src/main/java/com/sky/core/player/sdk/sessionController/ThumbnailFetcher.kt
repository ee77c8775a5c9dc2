package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import android.util.Log

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem

import kotlinx.coroutines.CoroutineScope

/**
 * Retrieves a thumbnail for the specified time from the [PlayerEngineItem] and then invokes
 * [callback] to notify about it.
 */
internal class ThumbnailFetcher(
    private val callback: (Bitmap) -> Unit,
    private val outer: SessionControllerImpl,
    private val timestamp: Long,
) {

    suspend fun fetchThumbnail(scope: CoroutineScope) {
        try {
            // If fetching fails, the callback is never called. Exceptions thrown by the callback
            // itself are also caught below.
            val thumbnail: Bitmap = getPlayerEngineItem().getThumbnailFor(timestamp)

            callback(thumbnail)
        } catch (e: Exception) {
            // the failure is logged; the callback is not invoked
            val tag = outer.tag
            // Falls back to the exception's string form when it has no message.
            val message = e.message ?: "Interrupted by $e"
            Log.e(tag, message, e)
        }
    }

    private fun getPlayerEngineItem(): PlayerEngineItem = outer.playerEngineItem
}
