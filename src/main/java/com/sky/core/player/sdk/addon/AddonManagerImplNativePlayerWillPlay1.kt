/*
 * Stateless singleton whose invocation calls nativePlayerWillPlay on the addon passed in.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon

private object AddonManagerImplNativePlayerWillPlay1 : (Addon) -> Unit {
    override fun invoke(addon: Addon) {
        addon.nativePlayerWillPlay()
    }
}
