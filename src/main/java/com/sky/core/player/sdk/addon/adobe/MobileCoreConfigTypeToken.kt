package com.sky.core.player.sdk.addon.adobe

import org.kodein.type.TypeReference

/**
 * Captures MobileCoreConfig as a generic supertype for DI lookups.
 */
@PublishedApi
internal class MobileCoreConfigTypeToken : TypeReference<MobileCoreConfig>()
