/*
 * Stateless singleton that tells each addon the SSAI session was released.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

internal object OnSsaiSessionReleasedAction : (Addon) -> Unit {
    override fun invoke(addon: Addon) = addon.onSSAISessionReleased()
}
