package com.sky.core.player.sdk.sessionController

/**
 * Removes the controller as a listener of the engine item, then disposes its view.
 */
internal class RemoveListenerAndDisposeView(
    private val controller: SessionControllerImpl,
) : () -> Unit {

    override fun invoke() {
        // The controller stops listening before its view is disposed.
        controller.playerEngineItem.removeListener(controller)
        controller.disposeView()
    }
}
