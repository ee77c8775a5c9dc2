package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration
import org.kodein.type.TypeReference

/**
 * The subclass keeps EventBoundaryConfiguration as a runtime type token for Kodein lookups.
 */
class EventBoundaryConfigurationTypeRef : TypeReference<EventBoundaryConfiguration>()
