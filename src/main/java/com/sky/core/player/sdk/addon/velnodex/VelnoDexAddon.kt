/*
 * Connects VelnoDex server-side ad insertion to the player addon lifecycle. buildSSAIBootstrapUrl
 * resolves an ad configuration URL for the content type and attaches it to the session.
 * sessionDidStart then starts the ads session for SSAI-modified sessions and returns a deferred
 * that completes with the resulting request. Playhead, timed metadata and player state events
 * reach the adapter only while the ads session reports isActive. sessionDidEnd releases that
 * session and flags error exits.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.SsaiAddon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlaybackRequest.PlaybackSession
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.ScreenMode
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.playout.PlayerState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.kodein.di.instance

/**
 * SSAI addon that forwards player events to the ad adapter only while velnoDexHandler reports it is
 * active.
 */
class VelnoDexAddon(
        velnoDexConfiguration: AdSource.ServerAdSource,
        proposition: AppConfiguration.Proposition,
        preferredMediaType: String,
        injector: AddonDiModule
) : Addon, SsaiAddon {

    /**
     * This is resolved lazily from the Kodein container on first access. The same adapter is
     * handed to startAds and receives every forwarded event.
     */
    private val adapter: PlayerAdapterSource by injector.di.instance()

    /**
     * The ads session is built with this addon, the preferred media type and the container as its
     * argument.
     */
    private val velnoDexHandler: AdsSession by injector.di.instance(arg = AddonArgs(this, preferredMediaType, injector.di))
    private val bootstrapUrlBuilder: UrlResolver by injector.di.instance(arg = AdSessionConfig(proposition, velnoDexConfiguration))

    /**
     * This deferred can be completed only once, and later complete calls leave the first value in
     * place. So every call to sessionDidStart on one instance returns the first result.
     */
    private val responseChannel = CompletableDeferred<PlaybackRequest> ()

    override val name: String get() = "velnodex"

    /**
     * Downloads are refused, and every other content type is accepted, whatever the options and
     * client data are.
     */
    override fun initialise(sessionType: ContentType, sessionOptions: CommonSessionOptions?, clientData: ClientData?): Boolean =
            when (sessionType) {
                ContentType.Download -> false
                else -> true
            }

    /**
     * This list is rebuilt on each access from the YspaceParameter entries, in declaration order.
     */
    val enumNames: List<String>
        get() = YspaceParameter.values().map { it.name }

    override fun shouldEndSession(reason: PlayerExitReason): Boolean =
        super.shouldEndSession(reason)

    /**
     * For SSAI-modified sessions the deferred completes only when startAds invokes its callback,
     * so callers awaiting it wait on the ads session. Any other session completes at once with the
     * unchanged request.
     */
    override fun sessionDidStart(playoutResponseData: PlaybackRequest): Deferred<PlaybackRequest> {
        when (playoutResponseData.session) {
            is PlaybackSession.SSAIModified -> {
                velnoDexHandler.startAds(adapter, playoutResponseData) {
                    responseChannel.complete(it)
                }
            }
            else -> responseChannel.complete(playoutResponseData)
        }
        return responseChannel
    }

    /**
     * A CDN failover ends the ad session as an error, so an active ads session is released with
     * the error flag set.
     */
    override fun onCdnSwitched(failoverUrl: String, failoverCdn: String, error: CommonPlayerError) {
        sessionDidEnd(PlayerExitReason.Error)
    }

    /**
     * VOD types use the client URL, linear types use the asset URL with assetId and the ads
     * configuration, and single live events use the plain resolve. Any other type yields null and
     * leaves the session untouched. The same request object is changed and returned.
     */
    override fun buildSSAIBootstrapUrl(assetId: String, clientData: ClientData, playoutResponseData: PlaybackRequest, vac: VideoAdsConfigurationResponse?): PlaybackRequest {
        val streamUrl = when (playoutResponseData.playbackType) {
            ContentType.Vod, ContentType.VodStb -> bootstrapUrlBuilder.resolveClientUrl(playoutResponseData, clientData)

            ContentType.Linear, ContentType.LiveStb -> bootstrapUrlBuilder.resolveAssetUrl(assetId, clientData, playoutResponseData, vac)

            ContentType.SingleLiveEvent -> bootstrapUrlBuilder.resolveUrl(playoutResponseData, vac)

            else -> null
        }

        // The session keeps its existing stream URL and gains the ad configuration URL. The "as"
        // cast throws ClassCastException if withAds returns anything other than a PlaybackSession.
        streamUrl?.let { adConfigUrl ->
            playoutResponseData.session = playoutResponseData.session.withAds(playoutResponseData.session.streamUrl, adConfigUrl) as PlaybackSession
        }
        return playoutResponseData
    }

    /**
     * This holds the last playhead in milliseconds and is sent with each state change. It starts
     * at 0, so states reported before the first time update carry position 0.
     */
    private var position: Long = 0

    override fun nativePlayerWillStop(reason: PlayerExitReason) {
        notifyPlayerState(PlayerState.STOPPED)
    }

    override fun nativePlayerWillPlay() {
        notifyPlayerState(PlayerState.PLAYING)
    }

    override fun nativePlayerWillPause() {
        notifyPlayerState(PlayerState.PAUSED)
    }

    override fun nativePlayerIsBuffering() {
        notifyPlayerState(PlayerState.BUFFERING)
    }

    /**
     * The time is narrowed to Int for the adapter. The position is stored even while inactive, so
     * later state changes carry the latest time.
     */
    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        adapter.takeIf { velnoDexHandler.isActive }
                ?.onPlayheadUpdate(currentTimeInMillis.toInt())
        position = currentTimeInMillis
    }

    /**
     * Metadata that arrives while the ads session is inactive is dropped.
     */
    override fun onTimedMetaData(timedMetaData: CommonTimedMetaData) {
        adapter.takeIf { velnoDexHandler.isActive }
                ?.onTimedMetaData(timedMetaData)
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        // The release flag is true only for an Error exit, and release is skipped when the session
        // is already inactive.
        velnoDexHandler.takeIf { it.isActive }?.release(reason == PlayerExitReason.Error)
    }

    /**
     * This is the shared gate for the stop, play, pause and buffering callbacks.
     */
    private fun notifyPlayerState(state: PlayerState) {
        adapter.takeIf { velnoDexHandler.isActive }?.onPlayerStateChange(state, position.toInt())
    }

    /**
     * Each read goes through to the ads session's current list.
     */
    val adBreaks: List<AdBreakData>
        get() = velnoDexHandler.ads
// --- Delegation stubs to Addon (interface default) ---
    override fun nativePlayerVolumeDidChange(volume: Float) { super.nativePlayerVolumeDidChange(volume) }
    /**
     * These overrides only call the Addon interface defaults, so their behaviour is whatever those
     * defaults do.
     */
    override fun setQuality(quality: Int) { super.setQuality(quality) }
    override fun setBitrate(bitrate: Long) { super.setBitrate(bitrate) }
    override fun onNonLinearAdData(nonLinearAdData: NonLinearAdData) { super.onNonLinearAdData(nonLinearAdData) }
    override fun onMediaItem(mediaItem: MediaItem?) { super.onMediaItem(mediaItem) }
    override fun onSessionStarted(contentResponse: PlaybackRequest, mediaItem: MediaItem?) { super.onSessionStarted(contentResponse, mediaItem) }
    override fun onScreenStateChanged(screenState: ScreenMode) { super.onScreenStateChanged(screenState) }
    override fun getCSAIAdverts(vac: VideoAdsConfigurationResponse) { super.getCSAIAdverts(vac) }
    override fun onAddonError(error: AddonError) { super.onAddonError(error) }
    override fun getVideoAdsConfiguration(clientData: ClientData) { super.getVideoAdsConfiguration(clientData) }
    override fun setSessionId(sessionId: String?) { super.setSessionId(sessionId) }
    override fun onAdBreaks(adBreaks: List<AdBreakData>) { super.onAdBreaks(adBreaks) }
    override fun nativePlayerWillSeek(positionInMs: Long) { super.nativePlayerWillSeek(positionInMs) }
    override fun onNonLinearAdDataRemoved(nonLinearAdData: NonLinearAdData) { super.onNonLinearAdDataRemoved(nonLinearAdData) }
    override fun updateAssetMetaData(mediaItem: MediaItem?) { super.updateAssetMetaData(mediaItem) }
    override fun onBufferPosition(position: Long) { super.onBufferPosition(position) }
    override fun onNonLinearAdDataUpdated(nonLinearAdData: NonLinearAdData) { super.onNonLinearAdDataUpdated(nonLinearAdData) }
    /**
     * The default's returned error is passed back unchanged.
     */
    override fun nativePlayerDidError(error: CommonPlayerError): CommonPlayerError = super.nativePlayerDidError(error)
    override fun onReset() { super.onReset() }
    override fun playbackDurationChanged(durationInMilliseconds: Long) { super.playbackDurationChanged(durationInMilliseconds) }
    override fun onStop() { super.onStop() }
    override fun onResume() { super.onResume() }
    override fun onMute() { super.onMute() }
    override fun onUnmute() { super.onUnmute() }
    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) { super.playbackSeekableRangeChanged(rangeInMilliseconds) }
}
