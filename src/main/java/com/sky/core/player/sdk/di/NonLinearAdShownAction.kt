/*
 * Shown callback that reports start, then shown, to the addon manager; NonLinearAdStartAction
 * creates it only when the advert has variants.
 */
package com.sky.core.player.sdk.di

internal class NonLinearAdShownAction(
    private val starter: NonLinearAdStartAction
) : () -> Unit {
    override fun invoke() {
        starter.controller.addonManager.onNonLinearAdStarted(starter.advert)
        starter.controller.addonManager.onNonLinearAdShown(starter.advert)
    }
}
