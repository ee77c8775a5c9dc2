/*
 * Type token for the MediaTailorAdTimingRepository interface, built through generic() so Kodein
 * can match it at runtime.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepository
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AnalyticsServiceTypeRef : TypeToken<MediaTailorAdTimingRepository> by generic<MediaTailorAdTimingRepository>()
