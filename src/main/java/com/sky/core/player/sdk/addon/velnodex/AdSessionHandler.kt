package com.sky.core.player.sdk.addon.velnodex

import com.ads.playback.LoggingTrackingListener
import com.g.a.playlist.CachedSegment
import com.velnodex.analytics.model.AdBreak as VelnoDexAdBreak
import com.velnodex.analytics.model.Advert as VelnoDexAdvert
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.util.decrement

/**
 * [AdSessionHandler] is the bridge between [VelnoDexSession] (the connection session) and [VelnoDexSessionListener] (the surfacing of updates to any registered listeners).
 *
 * @param session [VelnoDexSession] instance
 * @param listener [VelnoDexSessionListener] instance
 */
internal class AdSessionHandler(private val session: VelnoDexSession, private val listener: VelnoDexSessionListener) : LoggingTrackingListener(),
  AdSessionApi {
  private var currentAdBreak: AdBreakData? = null
  private val listenerAdapter: Adapter = Adapter()

  /**
   * The [getAdapter] returns the inner adapter that receives the ad break, advert and timeline callbacks.
   */
  val adapter: LoggingTrackingListener get() = listenerAdapter

  fun getSession(): VelnoDexSession = session

  fun getListener(): VelnoDexSessionListener = listener

  private inner class Adapter : LoggingTrackingListener() {
    /**
     * [started] is set when an ad break start arrived while no ad break was pending.
     * The next timeline update then starts the ad break.
     */
    private var started: Boolean = false

    /**
     * The [pendingAdBreak] var holds the ad break that has not been turned into [AdBreakData] yet.
     */
    private var pendingAdBreak: VelnoDexAdBreak? = null

    /**
     * The [pendingAdverts] var stores adverts received while there is no current [AdBreakData].
     */
    private val pendingAdverts: MutableList<VelnoDexAdvert> = ArrayList()

    init {
      setLogAdverts(true)
      setLogVerbose(true)
      setLogTimeline(true)
    }

    /**
     * The [startAdBreak] func builds the [AdBreakData] from [pendingAdBreak], invokes the [VelnoDexSessionListener.onAdBreakStart] notification
     * and flushes the stored advert events.
     */
    private fun startAdBreak() {
      pendingAdBreak?.let { item ->
        currentAdBreak = AdBreakMapper.toAdBreak(AdBreakWrapper(item), session)
        listener.onAdBreakStart(currentAdBreak)
        // currentAdBreak is assigned before the flush so every queued advert is dispatched against
        // this break, and pendingAdBreak is cleared so the break is not rebuilt twice.
        started = false
        pendingAdBreak = null
        flushPendingEvents()
      }
    }

    /**
     * The [flushPendingEvents] func notifies stored events as a part of the starting adbreak notification.
     */
    private fun flushPendingEvents() {
      pendingAdverts.forEach {
        dispatchEvent(it)
      }
      pendingAdverts.clear()
    }

    /**
     * The [dispatchEvent] func maps advert event to corresponding [AdData] item and notifies the ad start.
     */
    private fun dispatchEvent(advert: VelnoDexAdvert?) {
      var adData: AdData? = null
      advert?.let { item ->
        currentAdBreak?.let {
          adData = it.ads?.let { ads ->
            val idx = decrement(item.sequence)
            ads[idx]
          }
        }
      }
      // Fires even when adData stays null: no advert, no current ad break, or no ads list.
      listener.onAdStart(adData, currentAdBreak)
    }

    /**
     * Stores the given ad break, if any, and starts it when one is pending.
     * Otherwise we set [started] to true so that the next timeline update starts the ad break.
     */
    override fun onAdbreakStart(adBreak: VelnoDexAdBreak?) {
      adBreak?.also {
        pendingAdBreak = it
      }

      // This checks pendingAdBreak, not adBreak, so a null break still starts one stored by an earlier
      // timeline update.
      if (pendingAdBreak != null) {
        startAdBreak()
      } else {
        started = true
      }
    }

    /**
     * Notifies the listener of the end of the given advert.
     */
    override fun onAdvertEnd(advert: VelnoDexAdvert?) {
      var adData: AdData? = null
      advert?.let { item ->
        currentAdBreak?.let {
          adData = it.ads?.let { ads ->
            val idx = decrement(item.sequence)
            ads[idx]
          }
        }
      }

      listener.onAdEnd(adData, currentAdBreak)
    }

    /**
     * Upon the arrival of a new timeline update, we store its ad break, if any, into [pendingAdBreak] var.
     * If [started] is true, an ad break start arrived before and the ad break is started now.
     *
     * @see Adapter.startAdBreak
     */
    override fun onPlaybackEvent(update: CachedSegment?) {
      // Overwrites any stored break, with null too when the update carries none.
      pendingAdBreak = update?.source

      // started is only cleared by startAdBreak, so it stays set across updates until one brings an ad
      // break.
      if (started) {
        startAdBreak()
      }
    }

    override fun onAdbreakEnd(adBreak: VelnoDexAdBreak?) {
      listener.onAdBreakEnd(currentAdBreak)
      // With currentAdBreak cleared, adverts that arrive later are queued until the next ad break
      // starts.
      currentAdBreak = null
    }

    override fun onAdvertStart(advert: VelnoDexAdvert?) {
      // Adverts that arrive before their break exists are queued and replayed after
      // onAdBreakStart; null adverts are dropped.
      if (currentAdBreak != null) {
        dispatchEvent(advert)
      } else if (advert != null) {
        pendingAdverts.add(advert)
      }
    }
  }
}
