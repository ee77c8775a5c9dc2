/*
 * Stateless singleton that calls nativePlayerWillSetAudioTrack on the given addon; it carries no
 * track details.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

private object AddonManagerImplNativePlayerWillSetAudioTrack1 : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.nativePlayerWillSetAudioTrack()
    }
}
