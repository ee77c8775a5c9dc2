package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.AddonArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAddon2
import org.kodein.di.bindings.BindingDI

object VelnoDexAddonFactory {

    /**
     * Hands addonArgs over unchanged, building a new VelnoDexAddon2 per call.
     */
    fun createVelnoDexAddon(injector: BindingDI<Any>, addonArgs: AddonArgs): VelnoDexAddon2 {
        return VelnoDexAddon2(addonArgs)
    }
}
