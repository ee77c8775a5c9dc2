/*
 * Captures MediaTailorTrackerFactory as a Kodein runtime type token, delegating TypeToken members
 * to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackerFactory
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AnalyticsTypeToken : TypeToken<MediaTailorTrackerFactory> by generic<MediaTailorTrackerFactory>()
