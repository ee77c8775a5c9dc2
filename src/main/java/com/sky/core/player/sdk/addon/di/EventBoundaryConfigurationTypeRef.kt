/*
 * Public Kodein type token for EventBoundaryConfiguration; it delegates to generic() so bindings
 * can key on its full type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class EventBoundaryConfigurationTypeRef : TypeToken<EventBoundaryConfiguration> by generic<EventBoundaryConfiguration>()
