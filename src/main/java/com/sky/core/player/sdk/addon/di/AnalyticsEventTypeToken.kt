/*
 * Captures MediaTailorTrackingListener as a Kodein runtime type token, delegating every TypeToken
 * member to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackingListener
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AnalyticsEventTypeToken : TypeToken<MediaTailorTrackingListener> by generic<MediaTailorTrackingListener>()
