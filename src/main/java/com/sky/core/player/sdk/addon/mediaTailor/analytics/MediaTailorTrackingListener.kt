package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak

/**
 * In one playhead update, the old break ends before the new one starts. onAdStart and onAdEnd fire
 * only while a break is current. When break and advert change together, the old advert's onAdEnd
 * follows onAdBreakStart and carries the new break. The ads lists from onAdsUpdated come through
 * the same listener.
 */
interface MediaTailorTrackingListener : MediaTailorAdTimingListener {

    /**
     * Provides the currently active advert, which is within the start and end date of this
     * advert break.
     *
     * NOTE: the advert start / end is not guaranteed to correspond to that of the
     * currently active advert break. It's up to the listener to decide how to deal
     * with this.
     *
     * @param advert Active advert.
     * @param adBreak Active enclosing advert break related to this advert.
     */
    fun onAdStart(advert: VastAdData, adBreak: VmapAdBreak)

    /**
     * Provides the currently active advert break, which is within the start and end date of this
     * advert.
     *
     * NOTE: the advert start / end is not guaranteed to correspond to that of the
     * currently active advert break. It's up to the listener to decide how to deal
     * with this.
     *
     * @param adBreak Active advert break related to this advert.
     */
    fun onAdBreakStart(adBreak: VmapAdBreak)

    /**
     * Provides the advert which just expired, this MAY NOT be the last advert in the break.
     *
     * NOTE: the advert start / end is not guaranteed to correspond to that of the
     * currently active advert break. It's up to the listener to decide how to deal
     * with this.
     *
     * @param advert Expired advert.
     * @param adBreak Active enclosing advert break related to this advert.
     */
    fun onAdEnd(advert: VastAdData, adBreak: VmapAdBreak)

    /**
     * Provides the advert break which just expired.
     *
     * NOTE: the advert start / end is not guaranteed to correspond to that of the
     * currently active advert break. It's up to the listener to decide how to deal
     * with this.
     *
     * @param adBreak Expired advert break.
     */
    fun onAdBreakEnd(adBreak: VmapAdBreak)
}
