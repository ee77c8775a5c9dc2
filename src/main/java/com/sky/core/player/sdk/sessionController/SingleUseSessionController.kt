/*
 * Wraps one SessionControllerInternal and forwards every interface call to it until shutdown,
 * after which each call does nothing or returns a fixed default. Each override reads the wrapped
 * controller through get() and uses a safe call, so a null reference falls through to the elvis
 * fallback: 0, false, an empty list, Pair(0, 0), null, or a null thumbnail callback. Only shutdown
 * clears the reference, after forwarding once.
 */
package com.sky.core.player.sdk.sessionController

import android.graphics.Bitmap
import com.sky.core.player.sdk.log.VideoStartupTimeDataItem
import com.sky.core.player.sdk.ui.UiMode
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import ij.AssetMetadata2
import java.util.Date

internal class SingleUseSessionController(sessionController: SessionControllerInternal) :
    SessionControllerInternal {
    /**
     * Null means the session is shut down; every forwarding call re-reads it through get(), so
     * clearing it affects all later calls at once.
     */
    internal var ref: SessionControllerInternal? = sessionController

    private fun get(): SessionControllerInternal? {
        val controller = ref
        if (controller == null) {
            // Built but never thrown: every call after shutdown silently does nothing
            IllegalStateException("SessionController has been shutdown and method is now noop")
        }
        return controller
    }

    override fun addAdvertEventListener(listener: AdEventListener): Unit =
        get()?.addAdvertEventListener(listener) ?: Unit

    override fun disableSubtitles(): Unit = get()?.disableSubtitles() ?: Unit

    override fun endWaitingForUserInput(): Unit = get()?.endWaitingForUserInput() ?: Unit

    /**
     * After shutdown this reports 0L, the same value as a real position at the very start.
     */
    override fun getCurrentPosition(): Long = get()?.getCurrentPosition() ?: 0L

    /**
     * The elvis fires only when get() is null, since the delegate's Unit result is never null; the
     * callback is then called once, directly, with null, so a caller waiting for it still gets an
     * answer.
     */
    override fun getThumbnailFor(positionMillis: Long, completionBlock: Function1<Bitmap?, Unit>): Unit =
        get()?.getThumbnailFor(positionMillis, completionBlock) ?: completionBlock(null)

    /**
     * No fallback here: a shut-down controller simply returns null.
     */
    override fun getVSTLogs(): String? = get()?.getVSTLogs()

    override fun getVSTTotals(): List<VideoStartupTimeDataItem> = get()?.getVSTTotals() ?: emptyList()

    override fun getVideoDimensions(): Pair<Int, Int> = get()?.getVideoDimensions() ?: Pair(0, 0)

    override fun getVolume(): Float = get()?.getVolume() ?: 0f

    override fun hideDebugVideoView(): Unit = get()?.hideDebugVideoView() ?: Unit

    override fun isNearLiveEdge(): Boolean = get()?.isNearLiveEdge() ?: false

    override fun moveSubtitleVertically(verticalOffset: Int): Unit = get()?.moveSubtitleVertically(verticalOffset) ?: Unit

    override fun mute(mute: Boolean): Unit = get()?.mute(mute) ?: Unit

    override fun onUiModeChanged(uiMode: UiMode): Unit = get()?.onUiModeChanged(uiMode) ?: Unit

    override fun pause(): Unit = get()?.pause() ?: Unit

    override fun play(): Unit = get()?.play() ?: Unit

    override fun removeAdvertEventListener(listener: AdEventListener): Unit =
        get()?.removeAdvertEventListener(listener) ?: Unit

    override fun removeSessionEventListener(): Unit = get()?.removeSessionEventListener() ?: Unit

    override fun resume(): Unit = get()?.resume() ?: Unit

    /**
     * After shutdown the callback is never called, unlike getThumbnailFor's callback.
     */
    override fun seek(seekTimeMs: Long, commit: Boolean, callback: Function1<List<AdBreakData>, Unit>?): Unit =
        get()?.seek(seekTimeMs, commit, callback) ?: Unit

    override fun seekBack(seekBackTimeMs: Long, commit: Boolean, callback: Function1<List<AdBreakData>, Unit>?): Unit =
        get()?.seekBack(seekBackTimeMs, commit, callback) ?: Unit

    override fun seekForward(seekForwardTimeMs: Long, commit: Boolean, callback: Function1<List<AdBreakData>, Unit>?): Unit =
        get()?.seekForward(seekForwardTimeMs, commit, callback) ?: Unit

    override fun seekTo(date: Date): Unit = get()?.seekTo(date) ?: Unit

    override fun seekToLive(): Unit = get()?.seekToLive() ?: Unit

    override fun seekToPlaybackStart(): Unit = get()?.seekToPlaybackStart() ?: Unit

    override fun selectAudio(trackIndex: Int): Unit = get()?.selectAudio(trackIndex) ?: Unit

    override fun selectSubtitle(trackIndex: Int): Unit = get()?.selectSubtitle(trackIndex) ?: Unit

    override fun setVolume(volume: Float): Unit = get()?.setVolume(volume) ?: Unit

    override fun showDebugVideoView(): Unit = get()?.showDebugVideoView() ?: Unit

    /**
     * Forwarding must come before clearing ref, or get() would return null and the wrapped
     * controller would never shut down; a second call finds ref null and does nothing.
     */
    override fun shutdown() {
        get()?.shutdown()
        ref = null
    }

    override fun startWaitingForUserInput(): Unit = get()?.startWaitingForUserInput() ?: Unit

    override fun stop(): Unit = get()?.stop() ?: Unit

    /**
     * A null argument is passed through unchanged to the wrapped controller.
     */
    override fun updateAssetMetadata(assetMetadata: AssetMetadata2?): Unit =
        get()?.updateAssetMetadata(assetMetadata) ?: Unit
}
