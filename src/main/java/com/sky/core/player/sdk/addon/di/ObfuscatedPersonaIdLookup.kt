package com.sky.core.player.sdk.addon.di

import common.PersonaId
import org.kodein.di.bindings.BindingDI

/**
 * Looks up the obfuscated persona ID for an ID label, or an empty string if there is none.
 */
internal class ObfuscatedPersonaIdLookup(
    private val obfuscatedPersonaIds: Map<PersonaId, String>
) : (BindingDI<*>, PersonaId) -> String {

    override fun invoke(di: BindingDI<*>, idLabel: PersonaId): String {
        // A label missing from the map yields an empty string, never null or an exception.
        return obfuscatedPersonaIds[idLabel] ?: ""
    }

}
