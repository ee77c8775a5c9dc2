package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.uuid.UUIDService
import org.kodein.type.TypeReference

/**
 * Captures UUIDService as a Kodein type token for binding lookups.
 */
class UUIDServiceBindTypeRef15 : TypeReference<UUIDService>()
