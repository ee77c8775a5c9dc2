package com.sky.core.player.sdk.addon.di

import common.ProfileId
import org.kodein.di.bindings.BindingDI

/**
 * Looks up the obfuscated profile ID for an ID label, or an empty string if there is none.
 */
internal class ObfuscatedProfileIdLookup(
    private val obfuscatedProfileIds: Map<ProfileId, String>
) : (BindingDI<*>, ProfileId) -> String {

    override fun invoke(di: BindingDI<*>, idLabel: ProfileId): String {
        // A label missing from the map yields an empty string, never null or an exception.
        return obfuscatedProfileIds[idLabel] ?: ""
    }

}
