/*
 * Tracks ad playback for one analytics URL by loading a tracking response into the shared
 * repository, then turning playhead positions into the current ad break and advert. Changes to
 * those two properties fire the start and end callbacks to registered listeners and launch
 * tracking requests on the given scope. Repository ad updates are forwarded to listeners, and
 * quartile callbacks become tracking requests. The instance registers with the repository when
 * built, and stop() removes it and drops all listeners.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.mediaTailor.network.MediaTailorNetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates

internal class MediaTailorAnalyticsSessionImpl(
    private val analyticsUrl: String,
    private val networkService: MediaTailorNetworkService,
    private val repository: MediaTailorAdTimingRepository,
    private val scope: CoroutineScope,
    private val includeNonLinear: Boolean,
) : MediaTailorTracker, MediaTailorAdTimingListener {

    companion object {
        // Timeout passed with every tracking event request
        private const val TRACKING_TIMEOUT = 10_000L
    }

    private val listeners = mutableListOf<MediaTailorTrackingListener>()

    /**
     * Assigning a break with the same identifier, null to null included, does nothing. Otherwise
     * the old break ends before the new one starts, so moving from break A to B sends BREAK_END
     * for A, then BREAK_START for B.
     */
    private var currentAdBreak: VmapAdBreak? by Delegates.observable(null) { _, old, new ->
        if (old?.identifier == new?.identifier) return@observable
        // We end the old one before starting the new one
        old?.let(::notifyAdBreakEnd)
        new?.let(::notifyAdBreakStart)
    }
    /**
     * The start and end callbacks read currentAdBreak at the moment of assignment, so the order of
     * assignments in updatePlayhead decides which break listeners receive.
     */
    private var currentAdvert: VastAdData? by Delegates.observable(null) { _, old, new ->
        if (old?.adId == new?.adId) return@observable
        // We end the old one before starting the new one
        old?.let(::notifyAdEnd)
        new?.let(::notifyAdStart)
    }

    init {
        // Registering here means repository updates reach this instance from construction until
        // stop().
        repository.addListener(this)
    }

    override suspend fun awaitStart() {
        // A failed fetch is swallowed by runCatching and leaves the repository unchanged; on
        // success, includeNonLinear is passed through.
        withContext(scope.coroutineContext) {
            runCatching { networkService.getTrackingResponse(analyticsUrl) }
                .onSuccess {
                    repository.updateFromTrackingResponse(it, includeNonLinear)
                }
        }
    }

    override fun start() {
        // Fire-and-forget; callers that need the repository filled before continuing should use
        // awaitStart.
        scope.launch { awaitStart() }
    }

    override fun stop() {
        repository.removeListener(this)
        listeners.clear()
    }

    override fun updatePlayhead(playhead: Long) {
        // A null result means no known ad covers this playhead, so both the advert and the break
        // are cleared.
        repository.getEventAt(playhead).also {
            // Set current ads based on the latest playhead position,
            // We might get notified into weird ad states (only advert or only adBreak)
            // But hopefully the listeners will know how to determine this.
            if (it != null) {
                // The break is set first so notifyAdStart already sees it. When the break changes,
                // the old advert is ended first so its onAdEnd is reported with the old break.
                if (currentAdBreak != null && currentAdBreak?.identifier != it.adBreak?.identifier) {
                    currentAdvert = null
                }
                currentAdBreak = it.adBreak
                currentAdvert = it.advert
            } else {
                // The advert is cleared before the break so notifyAdEnd still finds currentAdBreak
                // and reports onAdEnd with it.
                currentAdvert = null
                currentAdBreak = null
            }
        }
    }

    /**
     * Only these three quartiles produce a request. Impression and completion are sent from advert
     * changes instead.
     */
    private fun mapQuartile(quartile: QuartileEvent): EventType? = when (quartile) {
        QuartileEvent.FIRST_QUARTILE -> EventType.FIRST_QUARTILE
        QuartileEvent.MID_POINT -> EventType.MID_POINT
        QuartileEvent.THIRD_QUARTILE -> EventType.THIRD_QUARTILE
        else -> null
    }

    override fun onQuartileEvent(quartile: QuartileEvent, adData: AdData, adBreak: AdBreakData) {
        mapQuartile(quartile)?.also {
            scope.launch {
                // If the repository has no event for this advert and break, nothing is sent.
                repository.getEventFor(adData, adBreak)?.also { event ->
                    networkService.sendTrackingEvent(event.advert, it, TRACKING_TIMEOUT)
                }
            }
        }
    }

    override fun addListener(listener: MediaTailorTrackingListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: MediaTailorTrackingListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners receive the lists in the order they were added.
     */
    override fun onAdsUpdated(
        vmapAdBreaks: List<VmapAdBreak>,
        vmapNonLinearAdData: List<VmapNonLinearAdData>
    ) {
        // Proxy to all listeners
        listeners.forEach { it.onAdsUpdated(vmapAdBreaks, vmapNonLinearAdData) }
    }

    private fun notifyAdStart(advert: VastAdData) {
        // The impression request is always launched, but listeners hear onAdStart only when a
        // break is current. An advert with no break is therefore tracked without a listener
        // callback.
        scope.launch { networkService.sendTrackingEvent(advert, EventType.ADVERT_IMPRESSION, TRACKING_TIMEOUT) }
        currentAdBreak?.also { adbreak ->
            listeners.forEach { listener -> listener.onAdStart(advert, adbreak) }
        }
    }

    private fun notifyAdBreakStart(adBreak: VmapAdBreak) {
        // Break tracking and callbacks do not depend on any advert being active.
        scope.launch { networkService.sendTrackingEvent(adBreak, EventType.BREAK_START, TRACKING_TIMEOUT) }
        listeners.forEach { listener -> listener.onAdBreakStart(adBreak) }
    }

    private fun notifyAdEnd(advert: VastAdData) {
        // As with start, COMPLETE is always sent, while onAdEnd needs a current break.
        scope.launch { networkService.sendTrackingEvent(advert, EventType.COMPLETE, TRACKING_TIMEOUT) }
        currentAdBreak?.also { adbreak ->
            listeners.forEach { listener -> listener.onAdEnd(advert, adbreak) }
        }
    }

    private fun notifyAdBreakEnd(adBreak: VmapAdBreak) {
        scope.launch { networkService.sendTrackingEvent(adBreak, EventType.BREAK_END, TRACKING_TIMEOUT) }
        listeners.forEach { listener -> listener.onAdBreakEnd(adBreak) }
    }
}
