package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference
import java.util.UUID

/**
 * Type token for UUID, the argument MediaDrmFactory takes to pick a scheme.
 */
internal class UUIDTypeRef : TypeReference<UUID>()
