package com.sky.core.player.sdk.addon.adobe

import playercore.PlayerCore
import org.kodein.type.TypeReference

/**
 * Captures PlayerCore as a generic supertype so DI lookups keep the full type after erasure.
 */
@PublishedApi
internal class CoreTypeToken : TypeReference<PlayerCore>()
