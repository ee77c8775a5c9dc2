/*
 * Kodein type token for PlayerMetadata, the type PlayerMetadataProvider supplies.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerMetadataTypeRef : TypeToken<PlayerMetadata> by generic<PlayerMetadata>()
