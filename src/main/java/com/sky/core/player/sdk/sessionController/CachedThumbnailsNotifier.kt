package com.sky.core.player.sdk.sessionController

/**
 * Notifies the [SessionEventListener] that thumbnails have been cached.
 */
internal class CachedThumbnailsNotifier(private val outer: SessionControllerImpl) : () -> Unit? {

    override fun invoke(): Unit? {
        // Yields null and notifies nobody when the controller has no session listener.
        return getSessionListener()?.onCachedThumbnails()
    }

    private fun getSessionListener(): SessionEventListener? = outer.sessionListener
}
