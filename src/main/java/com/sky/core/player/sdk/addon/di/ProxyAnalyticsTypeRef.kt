/*
 * Type token for DefaultMediaTailorTrackerFactory, built through generic() so Kodein can resolve
 * it at runtime.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.DefaultMediaTailorTrackerFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ProxyAnalyticsTypeRef : TypeToken<DefaultMediaTailorTrackerFactory> by generic<DefaultMediaTailorTrackerFactory>()
