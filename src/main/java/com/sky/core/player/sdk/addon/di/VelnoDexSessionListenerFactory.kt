/*
 * A Kodein factory function that builds a VelnoDexSessionListenerImpl from the preferred media
 * type and injector in its args and ignores the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionListenerImpl
import org.kodein.di.bindings.BindingDI

object VelnoDexSessionListenerFactory :
    (BindingDI<*>, VelnoDexSessionListenerArgs) -> VelnoDexSessionListenerImpl by ({ di: BindingDI<*>, args: VelnoDexSessionListenerArgs ->
        VelnoDexSessionListenerImpl(args.preferredMediaType, args.injector)
    })
