package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepositoryImpl
import org.kodein.type.TypeReference

/**
 * Concrete-class key, separate from the MediaTailorAdTimingRepository interface binding's key.
 */
class AnalyticsClientTypeRef : TypeReference<MediaTailorAdTimingRepositoryImpl>()
