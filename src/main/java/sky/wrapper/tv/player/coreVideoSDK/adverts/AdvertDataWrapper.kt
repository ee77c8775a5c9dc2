/*
 * Bundles an optional ad and its ad break with an optional player error and optional positions.
 */
package sky.wrapper.tv.player.coreVideoSDK.adverts

import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * JvmOverloads lets Java callers omit the trailing defaulted arguments; only ad and adBreak can be
 * reassigned.
 */
data class AdvertDataWrapper @JvmOverloads constructor(var ad: AdDataCustom?, var adBreak: AdBreakDataCustom, val error: CommonPlayerError? =null, val adPosition: Double? = null, val adBreakPosition: Double? = null)
