/*
 * Ended callback that tells the addon manager the starter's non-linear advert has ended.
 */
package com.sky.core.player.sdk.di

internal class NonLinearAdEndedAction(
    private val starter: NonLinearAdStartAction
) : () -> Unit {
    override fun invoke() {
        starter.controller.addonManager.onNonLinearAdEnded(starter.advert)
    }
}
