package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackerFactory
import org.kodein.type.TypeReference

/**
 * Token for the interface; DefaultMediaTailorTrackerFactory has its own token.
 */
class AnalyticsTrackerTypeRef : TypeReference<MediaTailorTrackerFactory>()
