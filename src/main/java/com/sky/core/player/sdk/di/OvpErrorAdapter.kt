package com.sky.core.player.sdk.di

/** Adapter wrapping SC's [SessionController.onOvpErroredResponse] as a
 * `(Exception) -> Unit`. */
internal class OvpErrorAdapter(
    private val controller: SessionController,
) : (Exception) -> Unit {
    /**
     * Stateless; every call forwards straight to the controller.
     */
    override fun invoke(p1: Exception) = controller.onOvpErroredResponse(p1)
}
