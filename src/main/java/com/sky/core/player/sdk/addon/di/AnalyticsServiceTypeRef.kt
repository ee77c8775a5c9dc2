package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepository
import org.kodein.type.TypeReference

/**
 * Type token for the interface; the Impl class has a separate key.
 */
class AnalyticsServiceTypeRef : TypeReference<MediaTailorAdTimingRepository>()
