package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.OvpSessionItem

/**
 * Calls `onStarted` on the player listener when the session item is an [OvpSessionItem]
 * carrying a non-null `pin`. Returns `null` when nothing was called.
 */
internal class ConditionalRefresh(
    private val controller: SessionController,
) : () -> Unit? {
    override fun invoke(): Unit? = retryPendingRequest()

    private fun retryPendingRequest(): Unit? {
        val ovpItem = controller.sessionItem as? OvpSessionItem

        if (ovpItem != null && ovpItem.pin != null) {
            // A null playerListener also yields null, so null means either no pin or no listener.
            return controller.playerListener?.onStarted()
        }
        return null
    }
}
