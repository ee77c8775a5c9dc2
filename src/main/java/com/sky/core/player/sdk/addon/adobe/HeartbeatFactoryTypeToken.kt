package com.sky.core.player.sdk.addon.adobe

import org.kodein.type.TypeReference

/**
 * Captures AdobeMediaHeartbeatFactory as a generic supertype for DI lookups.
 */
@PublishedApi
internal class HeartbeatFactoryTypeToken : TypeReference<AdobeMediaHeartbeatFactory>()
