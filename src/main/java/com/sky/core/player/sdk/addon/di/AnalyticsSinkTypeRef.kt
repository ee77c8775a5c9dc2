package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackingListener
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Type token capturing MediaTailorTrackingListener through generic()'s type
 * argument.
 */
class AnalyticsSinkTypeRef : TypeToken<MediaTailorTrackingListener> by generic<MediaTailorTrackingListener>()
