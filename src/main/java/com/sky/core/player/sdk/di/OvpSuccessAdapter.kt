package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.common.model.PlayoutResponse

/** Adapter wrapping SC's [SessionController.onOvpSuccessResponse] as a
 * `(PlayoutResponse) -> Unit`. */
internal class OvpSuccessAdapter(
    private val controller: SessionController,
) : (PlayoutResponse) -> Unit {
    /**
     * Stateless; every call forwards straight to the controller on the caller's thread.
     */
    override fun invoke(p1: PlayoutResponse) = controller.onOvpSuccessResponse(p1)
}
