package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mediaTailor.analytics.MediaTailorAdEventForwarder
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Type token capturing MediaTailorAdEventForwarder through generic()'s type
 * argument.
 */
class AnalyticsListenerTypeRef : TypeToken<MediaTailorAdEventForwarder> by generic<MediaTailorAdEventForwarder>()
