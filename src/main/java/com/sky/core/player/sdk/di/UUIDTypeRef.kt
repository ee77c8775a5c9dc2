/*
 * Kodein type token for UUID values such as DRM scheme identifiers.
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic
import java.util.UUID

internal class UUIDTypeRef : TypeToken<UUID> by generic<UUID>()
