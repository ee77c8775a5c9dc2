package com.sky.core.player.sdk.di

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.sdk.addon.AddonManagerDelegate
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.engine.PlayerEngine
import com.sky.core.player.sdk.engine.PlayerEngineManager
import com.sky.core.player.sdk.engine.PlayerEventListener
import com.sky.core.player.sdk.events.EventLogger
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The session's playback line: it takes a player engine from the view's engine manager, hands it the
 * playout and the ad breaks, and passes the session's controls on to it. Engine events go to the
 * session's engine listener.
 */
internal class Timeline(
    private val sessionItem: SessionItemWrapper,
    private val sessionOptions: SessionOptions,
    private val logger: EventLogger,
    private val playerEngineItemListener: PlayerEventListener,
    private val addonManagerDelegate: AddonManagerDelegate,
    private val sessionInjector: DI,
) {
    private val engineManager: PlayerEngineManager by lazy {
        val configuration: PlayerConfiguration = sessionInjector.direct.instance()
        sessionInjector.direct.instance(arg = sessionOptions.bufferingTimeout(configuration))
    }
    private var engine: PlayerEngine? = null
    private val adBreaks = mutableListOf<AdBreakData>()

    /** Takes an engine, listens to it, prepares the playout with the ad breaks known so far and starts it. */
    fun prepare(playoutResponse: PlayoutResponse, autoPlay: Boolean = sessionOptions.autoPlay) {
        val playerEngine = engine ?: engineManager.createEngine(logger)?.also {
            it.addListener(playerEngineItemListener)
            engineManager.activateEngine(it)
            engine = it
        } ?: return
        playerEngine.prepare(playoutResponse, adBreaks.toList(), adBreaks.mapNotNull { it.identifier }, autoPlay)
        // The engine starts the stream once it holds both the playout and the session's options.
        playerEngine.setSourceConfig(sessionOptions)
    }

    fun setAdBreaks(breaks: List<AdBreakData>) {
        adBreaks.clear()
        adBreaks.addAll(breaks)
        engine?.setCuePoints(breaks.map { it.startTime to false })
    }

    fun play() { engine?.play() }

    fun pause() { engine?.pause() }

    fun seek(position: Long) { engine?.seekTo(position, true) }

    fun setMuted(muted: Boolean) { engine?.setMuted(muted) }

    fun selectAudioTrack(index: Int) { engine?.setAudioTrack(index) }

    fun selectSubtitleTrack(index: Int) { engine?.setSubtitleTrack(index) }

    fun selectVideoTrack(index: Int) { engine?.setVideoTrack(index) }

    fun reset() { engine?.reset() }

    /** Stops the engine and gives it back to the manager. */
    fun release() {
        engine?.let {
            it.removeListener(playerEngineItemListener)
            it.stop()
            engineManager.deactivateEngine(it)
        }
        engine = null
    }

    fun videoSize(): Pair<Int, Int> = engineManager.getViewSize()

    fun currentPosition(): Long = engine?.getPosition() ?: 0L

    fun getSubtitleTracks(): List<TrackMetaData> = engine?.getSubtitleTracks() ?: emptyList()

    fun getAudioTracks(): List<TrackMetaData> = engine?.getAudioTracks() ?: emptyList()

    fun onAdBreakStarted(adBreak: AdBreakData) { engine?.onAdBreakStarted(adBreak) }

    fun onAdBreakEnded(adBreak: AdBreakData) { engine?.onAdBreakEnded(adBreak) }

    fun clearAdBreaks() {
        adBreaks.clear()
        engine?.setCuePoints(emptyList())
    }
}
