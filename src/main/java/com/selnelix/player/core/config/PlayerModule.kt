/*
 * Builds and wires the playback objects: lazily created error and ad-break mappers feed a listener
 * dispatcher, which goes into each DefaultPlayerControl together with one item holder and three
 * session mappers. An SDK SessionController must be obtained from the CoreSDK instance first and
 * then passed to the session builder. Because the lazy fields belong to the module, every control
 * built by one module shares the same dispatcher, holder and mappers.
 */
package com.selnelix.player.core.config

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.selnelix.ovp.OvpPlaybackListener
import com.selnelix.player.contract.PlayerProvider
import com.selnelix.player.core.captions.CaptionStyleController
import com.selnelix.player.core.control.DefaultPlayerControl
import com.selnelix.player.core.control.PlayerControl
import com.selnelix.player.core.control.PlayerEventDispatcher
import com.selnelix.player.core.control.ProxyPlayerListenerController
import com.selnelix.player.core.holder.ItemHolder
import com.selnelix.player.core.holder.ItemHolderImpl
import com.selnelix.player.core.mapper.AdBreakMapper
import com.selnelix.player.core.mapper.AdBreakMapperImpl
import com.selnelix.player.core.mapper.DefaultSessionItemFactory
import com.selnelix.player.core.mapper.ErrorMapper
import com.selnelix.player.core.mapper.ErrorMapperImpl
import com.selnelix.player.core.mapper.PlaybackSessionMapper
import com.selnelix.player.core.mapper.PlayerSessionConfigMapper
import com.selnelix.player.core.mapper.PlayerSessionFactory
import com.selnelix.player.core.mapper.SessionConfigMapper
import com.selnelix.player.core.mapper.SessionItemFactory
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.playerController.SessionController
import com.sky.core.player.sdk.ui.VideoPlayerView
import java.util.concurrent.ConcurrentLinkedDeque

// Phát lại (Playback)
class PlayerModule(private val appContext: Context) {

    /**
     * Converts OVP exceptions for the dispatcher; it is only built when playbackHub is first used.
     */
    private val sessionManager: ErrorMapper by lazy {
        ErrorMapperImpl()
    }

    private val repository: AdBreakMapper by lazy {
        AdBreakMapperImpl()
    }

    // Trung tâm phân phối listener

    private val playbackHub: ProxyPlayerListenerController by lazy {
        // A ConcurrentLinkedDeque lets listeners be added or removed from any thread while it is
        // being iterated, without locking.
        PlayerEventDispatcher(
            playerListeners = ConcurrentLinkedDeque(),
            ovpExceptionToOvpErrorMapper = sessionManager,
            adBreakStartTimeInfoMapper = repository
        )
    }

    /**
     * One holder is handed to both the control and its CaptionStyleController, so both see the
     * same item.
     */
    private val sessionController: ItemHolder by lazy {
        ItemHolderImpl()
    }

    private val playbackProvider: SessionItemFactory by lazy {
        DefaultSessionItemFactory()
    }

    private val adsTracker: SessionConfigMapper by lazy {
        PlayerSessionConfigMapper()
    }

    private val analyticsTracker: PlayerSessionFactory by lazy {
        PlaybackSessionMapper()
    }

    /**
     * Read once on first use and then cached, so later changes in PlayerProvider are not seen; a
     * null result is passed on as null.
     */
    private val ovpHandler: OvpPlaybackListener? by lazy {
        PlayerProvider.player.isEnabled()
    }

    // Tạo bộ điều khiển SDK
    fun createPlayerController(videoPlayerView: VideoPlayerView, lifecycle: Lifecycle): SessionController =
        CoreSDK.getOrCreateInstance().createPlayerController(videoPlayerView, lifecycle)

    // Tạo bộ điều khiển phát
    fun createPlaybackSession(
        playerController: SessionController
    ): PlayerControl = DefaultPlayerControl(
        playerController = playerController,
        proxyPlayerListenerController = playbackHub,
        sessionControllerManager = sessionController,
        contentIdItemTypeToSessionItemMapper = playbackProvider,
        playerParamsToSessionOptionsMapper = adsTracker,
        playerParamsToSessionMetadataMapper = analyticsTracker,
        ovpPlayer = ovpHandler,
        playerSubtitleAppearance = CaptionStyleController(sessionController = sessionController)
    )
}
