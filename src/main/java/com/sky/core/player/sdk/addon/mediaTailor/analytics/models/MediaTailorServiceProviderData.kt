/*
 * Groups a MediaTailorAdvertService with a bootstrap URL string as one immutable value compared by
 * content.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertService

data class MediaTailorServiceProviderData(
    val advertService: MediaTailorAdvertService,
    val bootstrapUrl: String
)
