/*
 * Carries a colour palette, an optional endpoint, the deeplink add-to-My-TV flag, and an optional
 * programme and live item for programme details.
 */
package com.selnelix.pdp

import com.selnelix.data.model.WatchLiveItem
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.domain.model2.Programme

data class ProgramDetailsParams(
    val colorPalette: ColorPalette2,
    val endpoint: String?,
    val isDeeplinkAddToMyTv: Boolean,
    val programmeFromIntent: Programme?,
    val watchLiveItem: WatchLiveItem?
)
