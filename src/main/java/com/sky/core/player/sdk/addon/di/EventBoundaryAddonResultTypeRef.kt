package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryAddon
import org.kodein.type.TypeReference

/**
 * Captures the same EventBoundaryAddon type as EventBoundaryAddonTypeRef, but as a public class.
 */
class EventBoundaryAddonResultTypeRef : TypeReference<EventBoundaryAddon>()
