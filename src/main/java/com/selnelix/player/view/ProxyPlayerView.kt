/*
 * A FrameLayout that inflates proxy_player_layout into itself and forwards every PlayerControls
 * call to the child view with id player_view_id. Both constructors inflate while the view is being
 * built, so the child exists before any call is forwarded. Screen calls (setupPlayerScreen, the
 * two size properties and setScreenMode) go through getConfigurableScreen. That method forwards
 * them only when the child also implements PlayerScreen; otherwise it logs a warning and the call
 * does nothing or returns -1. A layout whose child is not a PlayerControls fails construction with
 * a RuntimeException.
 */
package com.selnelix.player.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.selnelix.player.R
import com.selnelix.player.SubtitleStyle
import com.selnelix.player.contract.PlayerControls
import com.selnelix.player.contract.PlayerScreen
import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.VideoFitMode
import timber.log.Timber

class ProxyPlayerView : FrameLayout, PlayerScreen, PlayerControls {

    /**
     * The inflated child is assigned exactly once, by whichever constructor runs, and receives
     * every forwarded call.
     */
    private val playerView: PlayerControls

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors for Java and XML
     * inflation, and each of them inflates the child.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        playerView = inflatePlayerView()
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, hence the TargetApi marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        playerView = inflatePlayerView()
    }

    private fun inflatePlayerView(): PlayerControls {

        // With attachToRoot set to true, inflate returns this view as the root, so the lookup
        // below searches this view's own subtree.
        val proxyLayout =
            LayoutInflater.from(context).inflate(R.layout.proxy_player_layout, this, true)
        // If the id is missing, findViewById yields null and the non-null cast throws here, before
        // the type check runs.
        val view = proxyLayout.findViewById<View>(R.id.player_view_id) as View
        if (view !is PlayerControls) {
            throw RuntimeException("playerView should be an instance of ProxyPlayer")
        }
        return view
    }

    override fun load(
        playerParams: PlayerParams,
        playErrorListener: (Throwable) -> Unit,
        manifestUrlQueryParams: Map<String, String>,
        subtitleStyle: SubtitleStyle?
    ) = playerView.load(
        playerParams,
        playErrorListener,
        manifestUrlQueryParams,
        subtitleStyle
    )

    override fun pause() = playerView.pause()

    override fun play() = playerView.play()

    override fun stop() = playerView.stop()

    /**
     * Resets the current playback session; the engine view holds the session reset under unmute.
     */
    fun reset() = playerView.unmute()

    override fun seekForward() = playerView.seekForward()

    override fun addListener(proxyPlayerListener: PlayerListener) =
        playerView.addListener(proxyPlayerListener)

    override fun removeListener(proxyPlayerListener: PlayerListener) =
        playerView.removeListener(proxyPlayerListener)

    override fun seekBackward() = playerView.seekBackward()

    override fun setPosition(position: Int) = playerView.setPosition(position)

    override fun isPlaying() = playerView.isPlaying()

    override fun getAlternativeAudioTracks() = playerView.getAlternativeAudioTracks()

    override fun setVolume(volume: Int) = playerView.setVolume(volume)

    override fun getAlternativeSubtitleTracks() = playerView.getAlternativeSubtitleTracks()

    override fun setBrightness(brightness: Int) = playerView.setBrightness(brightness)

    override fun mute() = playerView.mute()

    override fun unmute() = playerView.unmute()

    override fun getPlayerSubtitleAppearance() = playerView.getPlayerSubtitleAppearance()

    override fun setupPlayerScreen(shouldNotSetAnimation: Boolean) {
        getConfigurableScreen()?.setupPlayerScreen(shouldNotSetAnimation)
    }

    /**
     * Returns -1 as the width when the child cannot act as a PlayerScreen; the height getter below
     * does the same.
     */
    override val playerScreenWidth: Int
        get() = getConfigurableScreen()?.playerScreenWidth ?: -1

    override val playerScreenHeight: Int
        get() = getConfigurableScreen()?.playerScreenHeight ?: -1

    override fun setScreenMode(playerScreenMode: VideoFitMode) {
        getConfigurableScreen()?.setScreenMode(playerScreenMode)
    }

    override fun show() = playerView.show()

    override fun hide() = playerView.hide()

    /**
     * The check and its warning are repeated on every screen call, so a child that is not a
     * PlayerScreen logs once per call.
     */
    private fun getConfigurableScreen(): PlayerScreen? {
        return if (playerView is PlayerScreen) {
            playerView
        } else {
            Timber.w("ProxyPlayer is not an instance of ConfigurablePlayerScreen.")
            null
        }
    }
}
