/*
 * A Kodein factory function for VOD sessions. It takes the same args type as the live factory and
 * wraps the primary URL and user agent in properties, but leaves commonPlaybackType unused.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionArgs
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionProperties
import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionVod
import org.kodein.di.bindings.BindingDI

object VelnoDexSessionVodFactory :
    (BindingDI<*>, VelnoDexSessionArgs) -> VelnoDexSessionVod by ({ base: BindingDI<*>, args: VelnoDexSessionArgs ->
        VelnoDexSessionVod(
            VelnoDexSessionProperties(args.primaryUrl, args.userAgent),
            base.di,
        )
    })
