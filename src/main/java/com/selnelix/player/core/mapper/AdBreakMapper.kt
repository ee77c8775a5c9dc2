/*
 * Declares the conversion of SDK ad break data into AdBreakStartTimeInfo.
 */
package com.selnelix.player.core.mapper

import com.selnelix.player.model.ad.AdBreakStartTimeInfo
import com.sky.core.player.addon.common.adbreak.AdBreakData

interface AdBreakMapper {
    fun map(adBreakData: AdBreakData): AdBreakStartTimeInfo
}
