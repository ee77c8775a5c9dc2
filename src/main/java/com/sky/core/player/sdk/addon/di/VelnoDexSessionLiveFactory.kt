/*
 * A Kodein factory function for live sessions. It wraps the args' primary URL and user agent in
 * VelnoDexSessionProperties, then passes the playback type and the binding context's DI alongside.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionLive
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionProperties
import org.kodein.di.bindings.BindingDI

object VelnoDexSessionLiveFactory :
    (BindingDI<*>, VelnoDexSessionArgs) -> VelnoDexSessionLive by ({ base: BindingDI<*>, args: VelnoDexSessionArgs ->
        VelnoDexSessionLive(
            args.commonPlaybackType,
            VelnoDexSessionProperties(args.primaryUrl, args.userAgent),
            base.di
        )
    })
