/*
 * Builds a new AdInsertionAddon on each call, taking both its preferred media type and its
 * injector from the PreferredMediaHolder argument.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.velnodex.AdInsertionAddon
import org.kodein.di.bindings.BindingDI

object AdInsertionAddonFactory {

    fun createAdInsertionAddon(injector: BindingDI<Any>, playerHolder: PreferredMediaHolder): AdInsertionAddon {
        return AdInsertionAddon(
            preferredMediaType = playerHolder.preferredMediaType,
            injector = playerHolder.injector
        )
    }
}
