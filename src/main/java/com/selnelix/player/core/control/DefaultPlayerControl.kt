/*
 * Drives playback through a session controller. loadContent unpacks the player parameters and ends
 * any running session. It then builds the session item, config and metadata with the injected
 * factories, starts a new session and stores the returned playback in the shared ItemHolder. Every
 * transport, track and mute call then reads that holder and forwards to the stored playback, or
 * only logs an error when none is stored. One proxy listener object is registered with the session
 * and on each new playback, so listeners added through it receive events across session changes.
 */
package com.selnelix.player.core.control

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.ovp.OvpPlaybackListener
import com.selnelix.player.SubtitleStyle
import com.selnelix.player.core.captions.CaptionStyleController
import com.selnelix.player.core.holder.ItemHolder
import com.selnelix.player.core.mapper.PlayerSessionFactory
import com.selnelix.player.core.mapper.PlayerSessionMetadataWrapper
import com.selnelix.player.core.mapper.SessionConfigMapper
import com.selnelix.player.core.mapper.SessionItemFactory
import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.ContentIdType
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.PlayerSessionMetadata
import com.selnelix.player.model.ResumePolicy
import com.selnelix.player.model.TrackInfo
import com.sky.core.player.sdk.di.Playback
import com.sky.core.player.sdk.di.PlaybackState
import com.sky.core.player.sdk.playerController.SessionController
import timber.log.Timber

internal class DefaultPlayerControl(
    private val playerController: SessionController,
    private val proxyPlayerListenerController: ProxyPlayerListenerController,
    private val sessionControllerManager: ItemHolder,
    private val contentIdItemTypeToSessionItemMapper: SessionItemFactory,
    private val playerParamsToSessionOptionsMapper: SessionConfigMapper,
    private val playerParamsToSessionMetadataMapper: PlayerSessionFactory,
    private val ovpPlayer: OvpPlaybackListener?,
    private val playerSubtitleAppearance: CaptionStyleController,
) : PlayerControl {

    /**
     * Registers the proxy on the playback before storing it, so events reach app listeners from
     * the moment other methods can reach the playback through the holder. The previously held
     * playback is replaced, and the proxy is not removed from it.
     */
    fun setSession(session: Playback) {
        Timber.d("setting new session")
        session.addListener(proxyPlayerListenerController)
        sessionControllerManager.item = session
    }

    /**
     * Passes the params' fields through as they are; only linearPinEnabled is computed, by calling
     * isLinearPinEnabled on the params.
     */
    override fun loadContent(
        playerParams: PlayerParams,
        contentId: String,
        manifestUrlQueryParams: Map<String, String>,
        subtitleStyle: SubtitleStyle?,
    ) {
        with(playerParams) {
            startSession(
                contentId = contentId,
                contentType = videoType,
                contentIdType = ovpType,
                metadata = playerSessionMetadata,
                url = url,
                recordId = recordId,
                resumePolicy = resumeStrategy,
                map = manifestUrlQueryParams,
                subtitleStyle = subtitleStyle,
                linearPinEnabled = isLinearPinEnabled(),
            )
        }
    }

    private fun startSession(
        contentId: String,
        contentType: PlayerContentType,
        contentIdType: ContentIdType,
        metadata: PlayerSessionMetadata,
        url: String?,
        recordId: Long?,
        resumePolicy: ResumePolicy?,
        map: Map<String, String>,
        subtitleStyle: SubtitleStyle?,
        linearPinEnabled: Boolean,
    ) {
        // Runs in a fixed order: end the old session, announce WAITING_FOR_CONTENT to listeners,
        // build the item, config and metadata, possibly turn off autoplay, then start and store
        // the new session.
        endSession()
        proxyPlayerListenerController.onStateChanged(PlaybackState.WAITING_FOR_CONTENT)
        val item = contentIdItemTypeToSessionItemMapper.createSessionItem(
            contentId,
            recordId,
            contentIdType,
            url,
            contentType,
            linearPinEnabled,
        )
        // The config wrapper carries a caption style only when one is passed; the style is read by
        // casting it to CaptionStyleController.
        val config = if (subtitleStyle == null) {
            playerParamsToSessionOptionsMapper.createConfig(PlayerSessionMetadataWrapper(metadata, map))
        } else {
            playerParamsToSessionOptionsMapper.createConfig(
                PlayerSessionMetadataWrapper(
                    metadata,
                    map,
                    (subtitleStyle as CaptionStyleController).captionStyle,
                ),
            )
        }
        val wrappedMetadata = playerParamsToSessionMetadataMapper.createSession(contentId, contentType, metadata)

        // Always initialise the player in paused state if the viewing policy is 'None'
        if (contentType == PlayerContentType.VOD_OTT && resumePolicy == ResumePolicy.NONE) {
            // For example, a VOD_OTT item with ResumePolicy.NONE gets autoPlay false, while a null
            // policy or any other content type keeps the value the mapper set.
            config.autoPlay = false
        }

        // The same proxy is passed as the session's event listener and as the only entry of the
        // second listener list.
        val controller = playerController.startSession(
            item,
            config,
            wrappedMetadata,
            proxyPlayerListenerController,
            listOf(proxyPlayerListenerController),
        )

        setSession(controller)
    }

    /**
     * Only the controller's session is ended; the holder keeps its old playback until setSession
     * replaces it.
     */
    private fun endSession() {
        Timber.d("endSession")
        playerController.endSession()
    }

    override fun resume() {
        Timber.d("resume")
        currentSession(sessionControllerManager)?.resume()
    }

    override fun pause() {
        Timber.d("pause")
        currentSession(sessionControllerManager)?.pause()
    }

    override fun shutdown() {
        Timber.d("shutdown")
        // Listeners are told of the stop before the held playback is shut down; the optional OVP
        // listener is called last.
        proxyPlayerListenerController.onPlayerStop()
        currentSession(sessionControllerManager)?.shutdown()
        ovpPlayer?.onReady()
    }

    override fun stop() {
        Timber.d("stop")
        currentSession(sessionControllerManager)?.stop()
    }

    override fun seek(position: Int) {
        Timber.d("seek, %s", position)
        currentSession(sessionControllerManager)?.seek(position.toLong())
    }

    override fun removePlayerListener(playerListener: PlayerListener) {
        Timber.d("removePlayerListener")
        ovpPlayer?.onError(playerListener)
        proxyPlayerListenerController.removeListener(playerListener)
    }

    override fun addPlayerListener(playerListener: PlayerListener) {
        Timber.d("addPlayerListener")
        ovpPlayer?.onSessionChanged(playerListener)
        proxyPlayerListenerController.addListener(playerListener)
    }

    /**
     * Maps each track of the held playback to TrackInfo (id, name, language, selected). Returns an
     * empty list when no playback is held or its track list is null.
     */
    override fun getAudioTracks(): List<TrackInfo> =
        currentSession(sessionControllerManager)?.audioTracks?.map {
            TrackInfo.create(it.id, it.name, it.language, it.isSelected)
        } ?: listOf()

    override fun getSubtitleTracks(): List<TrackInfo> =
        currentSession(sessionControllerManager)?.subtitleTracks?.map {
            TrackInfo.create(it.id, it.name, it.language, it.isSelected)
        } ?: listOf()

    override fun setAudioTrack(index: Int) {
        // The index goes straight to the playback; no range check is done here.
        currentSession(sessionControllerManager)?.selectAudioTrack(index)
    }

    override fun setSubtitleTrack(index: Int) {
        currentSession(sessionControllerManager)?.selectSubtitleTrack(index)
    }

    override fun release() {
    }

    override fun reset() {
        currentSession(sessionControllerManager)?.reset()
    }

    override fun mute() {
        // With no playback held, this and unmute only log the error and change nothing.
        currentSession(sessionControllerManager)?.isMuted = true
    }

    override fun unmute() {
        currentSession(sessionControllerManager)?.isMuted = false
    }

    /**
     * Returns the injected caption style controller, cast to SubtitleStyle.
     */
    override fun getAppearance(): SubtitleStyle = playerSubtitleAppearance as SubtitleStyle

    override fun close() {
        currentSession(sessionControllerManager)?.close()
    }

    /**
     * Every command reaches the playback through this lookup. Because callers use safe calls, a
     * missing session turns each command into a logged no-op.
     */
    private fun currentSession(holder: ItemHolder): Playback? {
        return holder.item.also {
            if (it == null) {
                Timber.e("SessionController is null. Did you forgot to call onSessionCreated?")
            }
        }
    }
}
