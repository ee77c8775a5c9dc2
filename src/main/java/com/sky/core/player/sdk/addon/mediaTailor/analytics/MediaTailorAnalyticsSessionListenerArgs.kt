package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAddonCallbackDelegate

/**
 * Carries only the addon callback delegate.
 */
internal class MediaTailorAnalyticsSessionListenerArgs(
    val addonCallbackDelegate: MediaTailorAddonCallbackDelegate
)
