/*
 * Tells the session listener that a seek finished, returning null without a listener.
 */
package com.sky.core.player.sdk.sessionController

class SeekedNotifier(
    private val controller: SessionControllerImpl
) : () -> Unit? {

    override fun invoke(): Unit? {
        return controller.sessionListener?.run {
            playerDidSeek()
        }
    }
}
