/*
 * Exposes the controller's keep-screen-on setter as a Boolean callback and passes the flag through
 * unchanged.
 */
package com.sky.core.player.sdk.sessionController

private class AllowKeepScreenOnRef(private val controller: SessionControllerImpl) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        controller.setAllowKeepScreenOn(p1)
    }
}
