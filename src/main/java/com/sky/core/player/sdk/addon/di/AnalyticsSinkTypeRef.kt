package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorTrackingListener
import org.kodein.type.TypeReference

/**
 * Type token capturing MediaTailorTrackingListener through the TypeReference superclass' generic
 * argument.
 */
class AnalyticsSinkTypeRef : TypeReference<MediaTailorTrackingListener?>()
