/*
 * Builds a VelnodexAdvertAddon from session arguments: the playback type passes straight through,
 * and the primary URL and user agent are packed into VelnodexSessionProperties.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.VelnoDexSessionArgs
import com.sky.core.player.sdk.addon.velnodex.VelnodexAdvertAddon
import com.sky.core.player.sdk.addon.velnodex.VelnodexSessionProperties
import org.kodein.di.bindings.BindingDI

object VelnodexAdvertAddonFactory {

    fun createVelnodexAdvertAddon(injector: BindingDI<Any>, velnodexArgs: VelnoDexSessionArgs): VelnodexAdvertAddon{
        // Each call creates new session properties and a new addon; the context comes from the
        // Kodein binding that runs this factory.
        return VelnodexAdvertAddon(
            type = velnodexArgs.playbackType,
            velnodexSessionProperties = VelnodexSessionProperties(
                breakString = velnodexArgs.primaryUrl,
                userAgent = velnodexArgs.userAgent
            ),
            context = injector.context
        )
    }
}
