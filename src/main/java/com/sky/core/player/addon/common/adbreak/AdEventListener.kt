package com.sky.core.player.addon.common.adbreak

import com.sky.core.player.addon.common.SsaiSessionListener
import com.sky.core.player.addon.common.error.AdInsertionException
import com.sky.core.player.addon.common.error.CommonPlayerError

/**
 * Listener for ad events.
 */
interface AdEventListener : SsaiSessionListener {
    /**
     * Event triggered when an ad has started.
     *
     * @param adData ad data.
     * @param adBreak ad break data.
     */
    fun onAdStarted(
        adData: AdData,
        adBreak: AdBreakData,
    ) {}

    /**
     * Event triggered when an ad has ended.
     *
     * @param adData ad data.
     * @param adBreak ad break data.
     */
    fun onAdEnded(
        adData: AdData,
        adBreak: AdBreakData,
    ) {}

    /**
     * Event triggered for position of current ad.
     *
     * @param currentPosition ad current position.
     * @param duration ad duration.
     * @param adData ad data.
     * @param adBreak ad break data.
     */
    fun onAdPositionUpdate(
        currentPosition: Long,
        duration: Long,
        adData: AdData,
        adBreak: AdBreakData,
    ) {}

    /**
     * Event triggered when an ad break has started.
     *
     * @param adBreak ad break data.
     */
    fun onAdBreakStarted(adBreak: AdBreakData) {}

    /**
     * Event triggered when an ad break has ended.
     *
     * @param adBreak ad break data.
     */
    fun onAdBreakEnded(adBreak: AdBreakData) {}

    /**
     * Event triggered when an error occurred on an ad.
     *
     * @param error error.
     * @param adData ad data, if any.
     * @param adBreak ad break data.
     */
    fun onAdError(
        error: CommonPlayerError,
        adData: AdData?,
        adBreak: AdBreakData,
    ) {}

    /**
     * Event triggered when an ad has been skipped.
     *
     * @param adData ad data.
     * @param adBreak ad break data.
     */
    fun onAdSkipped(
        adData: AdData,
        adBreak: AdBreakData,
    ) {}

    /** Event triggered when new list of ad breaks are received.
     * @param adBreaks new list of ad breaks.
     */
    fun onAdBreakDataReceived(adBreaks: List<AdBreakData>) {}

    /**
     * Triggered when there's any error during ad break insertion.
     * See [com.sky.core.player.addon.common.error.AdInsertionException] for more details.
     *
     * @param exception the captured exception.
     */
    fun onAdInsertionException(exception: AdInsertionException) {}

    /**
     * Provide a list of views that obstruct ads.
     *
     * @return list of obstructions.
     */
    fun provideAdvertisingOverlayViews(): List<FriendlyObstruction> {
        // Every callback here defaults to a no-op, so implementers override only the events they
        // need. By default no overlay views are reported as obstructing ads.
        return emptyList()
    }
}
