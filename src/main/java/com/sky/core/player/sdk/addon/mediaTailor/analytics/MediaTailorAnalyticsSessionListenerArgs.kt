/*
 * Holds one addon callback delegate, passed around as a single argument object.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAddonCallbackDelegate

class MediaTailorAnalyticsSessionListenerArgs(
    val addonCallbackDelegate: MediaTailorAddonCallbackDelegate
)
