/*
 * A Kodein no-argument binding function that builds a VelnoDexPlayerAdapter and hands it the DI of
 * the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexPlayerAdapter
import org.kodein.di.bindings.NoArgBindingDI

object VelnoDexPlayerAdapterFactory :
    (NoArgBindingDI<*>) -> VelnoDexPlayerAdapter by ({ base: NoArgBindingDI<*> ->
        VelnoDexPlayerAdapter(
            base.di
        )
    })
