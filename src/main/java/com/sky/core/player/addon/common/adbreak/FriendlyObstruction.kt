/*
 * Describes one view over the ad, as returned by provideAdvertisingOverlayViews.
 */
package com.sky.core.player.addon.common.adbreak

import android.view.View

data class FriendlyObstruction(
    var view: View? = null,
    var purposeType: ObstructionPurpose? = null,
    var detailedReason: String? = null,
)
