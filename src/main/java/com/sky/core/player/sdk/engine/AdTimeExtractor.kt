/*
 * A function object that maps an ad to its duration, as a Long.
 */
package com.sky.core.player.sdk.engine

import com.sky.core.player.addon.common.adbreak.AdData

internal object AdTimeExtractor : (AdData) -> Long {
    override fun invoke(ad: AdData) = ad.duration
}
