package com.sky.core.player.sdk.addon.adobe

import org.kodein.type.TypeReference

/**
 * Captures MobileCoreInitializer as a generic supertype for DI lookups.
 */
@PublishedApi
internal class MobileCoreInitializerTypeToken : TypeReference<MobileCoreInitializer>()
