/*
 * Internal Kodein type token for EventBoundaryAddon; it delegates to generic() so that the full
 * type is captured.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryAddon
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class EventBoundaryAddonTypeRef : TypeToken<EventBoundaryAddon> by generic<EventBoundaryAddon>()
