package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.DefaultMediaTailorTrackerFactory
import org.kodein.type.TypeReference

/**
 * Keys the concrete class rather than the MediaTailorTrackerFactory interface.
 */
class ProxyAnalyticsTypeRef : TypeReference<DefaultMediaTailorTrackerFactory>()
