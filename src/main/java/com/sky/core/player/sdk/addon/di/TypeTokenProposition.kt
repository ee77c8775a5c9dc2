/*
 * A TypeToken for the nested AppConfiguration.Proposition type that delegates to generic() for
 * exact container lookups.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenProposition : TypeToken<AppConfiguration.Proposition> by generic<AppConfiguration.Proposition>() {
}
