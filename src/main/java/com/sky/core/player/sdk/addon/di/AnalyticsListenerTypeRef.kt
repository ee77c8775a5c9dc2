package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdEventForwarder
import org.kodein.type.TypeReference

/**
 * Type token capturing MediaTailorAdEventForwarder through the TypeReference superclass' generic
 * argument.
 */
class AnalyticsListenerTypeRef : TypeReference<MediaTailorAdEventForwarder?>()
