/*
 * A Kodein no-argument binding function that builds a VelnoDexPlayerAdapterSource and hands it the
 * DI of the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexPlayerAdapterSource
import org.kodein.di.bindings.NoArgBindingDI

object VelnoDexPlayerAdapterSourceFactory :
    (NoArgBindingDI<*>) -> VelnoDexPlayerAdapterSource by ({ base: NoArgBindingDI<*> ->
        VelnoDexPlayerAdapterSource(base.di)
    })
