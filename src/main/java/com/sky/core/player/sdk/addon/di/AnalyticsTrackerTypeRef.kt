/*
 * Type token for MediaTailorTrackerFactory, built through generic() so Kodein can resolve bindings
 * by this type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackerFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AnalyticsTrackerTypeRef : TypeToken<MediaTailorTrackerFactory> by generic<MediaTailorTrackerFactory>()
