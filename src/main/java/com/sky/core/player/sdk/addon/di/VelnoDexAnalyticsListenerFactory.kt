/*
 * A Kodein factory function that builds a VelnoDexAnalyticsListener from the session and session
 * listener carried in its args, without using the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexAnalyticsListener
import com.sky.core.player.sdk.addon.velnodex.VelnoDexListenerArgs
import org.kodein.di.bindings.BindingDI

object VelnoDexAnalyticsListenerFactory :
    (BindingDI<*>, VelnoDexListenerArgs) -> VelnoDexAnalyticsListener by ({ di: BindingDI<*>, args: VelnoDexListenerArgs ->
        VelnoDexAnalyticsListener(args.session, args.sessionListener)
    })
