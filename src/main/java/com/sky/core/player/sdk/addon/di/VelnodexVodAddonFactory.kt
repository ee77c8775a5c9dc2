/*
 * Builds a VelnodexVodAddon from session arguments, keeping only the primary URL and user agent;
 * the playback type is not passed on.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionArgs
import com.sky.core.player.sdk.addon.velnodex.VelnodexSessionProperties
import com.sky.core.player.sdk.addon.velnodex.VelnodexVodAddon
import org.kodein.di.bindings.BindingDI

object VelnodexVodAddonFactory {

    fun createVelnodexVodAddon(injector: BindingDI<Any>, velnodexArgs: VelnoDexSessionArgs): VelnodexVodAddon{
        // Arguments are positional: the session properties first, then the Kodein binding's
        // context.
        return VelnodexVodAddon(
            VelnodexSessionProperties(
                breakString = velnodexArgs.primaryUrl,
                userAgent = velnodexArgs.userAgent
            ),
            injector.context
        )
    }
}
