/*
 * Turns VelnoDex ad callbacks into AdBreakData and AdData events on the session listener through
 * an inner listener returned by get(). A break start is reported only once an AdBreak is known,
 * from either the start callback or a later VAST payload. Until then the start is flagged pending
 * and advert starts are queued. Reporting a break converts it with the session, stores the result,
 * replays queued adverts in order, and break end clears the stored data.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.velnodex.android.hls.analytic.LogAnalyticEventListener
import com.velnodex.android.hls.analytic.advert.AdBreak
import com.velnodex.android.hls.analytic.advert.Advert
import com.velnodex.android.xml.VastPayload

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData

/**
 * Listens to VelnoDex analytics events and forwards ad break and advert events to the [listener].
 *
 * @see [VelnoDexAnalyticsListenerInterface]
 * @property [currentAdBreakData] data of the ad break currently in progress, null when no ad break is in progress.
 */
class VelnoDexAnalyticsListener(
  val session: VelnoDexSessionInterface,
  val listener: VelnoDexSessionListener
) : LogAnalyticEventListener(), VelnoDexAnalyticsListenerInterface {

  /**
   * Non-null only between a reported break start and the break end, and while set, advert starts
   * are reported immediately.
   */
  private var currentAdBreakData: AdBreakData? = null

  private val logAnalyticEventListener = object : LogAnalyticEventListener() {

    init {
      reportAdvertDetails(true)
      reportRawVast(true)
      reportRawVmap(true)
    }

    private var pendingReportingAdBreakStart = false
    private var pendingAdverts = mutableListOf<Advert>()
    private var pendingAdBreak: AdBreak? = null

    override fun onVastReceived(vast: VastPayload?) {
      // A payload without an ad break stores null, overwriting any break kept earlier.
      pendingAdBreak = vast?.mAdbreak
      if (pendingReportingAdBreakStart) reportAdvertBreakStart()
    }

    override fun onAdvertBreakStart(adBreak: AdBreak?) {
      adBreak?.let { pendingAdBreak = it }
      // The let yields null only when no break is stored, so the start waits for the next VAST
      // payload.
      if (pendingAdBreak?.let { reportAdvertBreakStart() } == null) pendingReportingAdBreakStart = true
    }

    override fun onAdvertBreakEnd(adBreak: AdBreak?) {
      // Forwards null if the break's start was never reported.
      listener.onAdvertBreakEnd(currentAdBreakData)
      currentAdBreakData = null
    }

    override fun onAdvertStart(ad: Advert?) {
      // Before the break is reported, adverts are queued and later replayed by
      // reportPendingAdverts.
      currentAdBreakData?.let { reportAdvertStart(ad) } ?: ad?.let { pendingAdverts.add(it) }
    }

    override fun onAdvertEnd(ad: Advert?) {
      // Sequence is one-based, so mSequence 2 selects ads[1].
      val adData: AdData? = ad?.let { currentAdBreakData?.ads?.get(it.mSequence - 1) }
      listener.onAdvertEnd(adData, currentAdBreakData)
    }

    private fun reportAdvertBreakStart() {
      pendingAdBreak?.let { pab ->
        currentAdBreakData = VelnoDexAdBreakImpl(pab) velnoDexAdBreakToAdBreakData session
        listener.onAdvertBreakStart(currentAdBreakData)
        // Clearing both stops a later VAST payload from reporting the same break again.
        pendingReportingAdBreakStart = false
        pendingAdBreak = null
        reportPendingAdverts()
      }
    }

    private fun reportAdvertStart(ad: Advert?) {
      val adData: AdData? = ad?.let { currentAdBreakData?.ads?.get(it.mSequence - 1) }
      listener.onAdvertStart(adData, currentAdBreakData)
    }

    private fun reportPendingAdverts() {
      pendingAdverts.forEach(::reportAdvertStart)
      pendingAdverts.clear()
    }
  }

  fun get(): LogAnalyticEventListener = logAnalyticEventListener
}
