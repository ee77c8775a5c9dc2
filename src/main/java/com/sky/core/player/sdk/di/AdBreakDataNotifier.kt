/*
 * Deferred callback that passes its captured ad break list to the controller when invoked.
 */
package com.sky.core.player.sdk.di

internal class AdBreakDataNotifier(
    private val adBreaks: List<AdBreak>,
    private val controller: SessionController
) : () -> Unit {
    override fun invoke() {
        controller.onAdBreakDataReceived(adBreaks)
    }
}
