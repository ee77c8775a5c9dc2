package com.sky.core.player.sdk.sessionController

// Lambda for clearing ad break data on every ad listener
internal class AdListenersClearAction(
    private val owner: SessionControllerImpl
) : () -> Unit {
    override fun invoke() {
        // Passes the stateless AdBreakDataClearer singleton, so no object is created per call.
        owner.forEachAdListener(AdBreakDataClearer)
    }
}
