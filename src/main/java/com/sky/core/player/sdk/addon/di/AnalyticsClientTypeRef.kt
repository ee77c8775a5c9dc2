/*
 * Type token for MediaTailorAdTimingRepositoryImpl; delegating to generic() keeps the full type at
 * runtime for Kodein lookups.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdTimingRepositoryImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AnalyticsClientTypeRef : TypeToken<MediaTailorAdTimingRepositoryImpl> by generic<MediaTailorAdTimingRepositoryImpl>()
