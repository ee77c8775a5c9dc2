/*
 * A TypeToken for MetadataResolver that delegates to generic() to keep the exact type for Kodein.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.MetadataResolver
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TypeTokenEventTracker : TypeToken<MetadataResolver> by generic<MetadataResolver>() {
}
