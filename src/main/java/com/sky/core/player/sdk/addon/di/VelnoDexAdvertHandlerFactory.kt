/*
 * A Kodein factory function that builds a VelnoDexAdvertHandler from its args alone and ignores
 * the binding context it is given.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexAdvertHandler
import com.sky.core.player.sdk.addon.velnodex.VelnoDexAdvertHandlerArgs
import org.kodein.di.bindings.BindingDI

object VelnoDexAdvertHandlerFactory :
    (BindingDI<*>, VelnoDexAdvertHandlerArgs) -> VelnoDexAdvertHandler by ({ di: BindingDI<*>, args: VelnoDexAdvertHandlerArgs ->
        VelnoDexAdvertHandler(args)
    })
