/*
 * Wraps the player SDK for the web app. The constructor initialises the SDK with build data and an
 * OVP integration that refuses every playout lookup, so only sessions built from raw stream URLs
 * can play. load ends any running session and builds a raw session item and options from the
 * request. It creates the player view and session controller once and reuses them, then starts the
 * session with this object as listener. The SDK's callbacks come back into the listener overrides,
 * which turn state, position and track changes into events on the shared emitter. Control calls
 * act on the current playback and do nothing when none is running.
 */
package sky.wrapper.tv.player

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sky.clientlib.event.EventEmitter
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.MediaCharacteristic
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.model.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.ApplicationData
import com.sky.core.player.sdk.data.ClientInformation
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PinCallbacks
import com.sky.core.player.sdk.data.PinRequiredInfo
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.di.Playback
import com.sky.core.player.sdk.di.PlaybackState
import com.sky.core.player.sdk.di.PlayerEventListener
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.ovp.OvpIntegration
import com.sky.core.player.sdk.playerController.SessionController
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.ui.VideoPlayerView

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import sky.wrapper.tv.BuildConfig
import sky.wrapper.tv.MediaSessionCallback
import sky.wrapper.tv.player.coreVideoSDK.CoreVideoSdkCreatorImpl
import sky.wrapper.tv.player.coreVideoSDK.FormatTypeUtil
import sky.wrapper.tv.player.data.AssetMetadata
import sky.wrapper.tv.player.data.CTVNativeLoadData
import sky.wrapper.tv.player.data.PlayoutRect
import sky.wrapper.tv.player.tracks.TrackController

/**
 * Plays what the web app loads through the player SDK, in a player view inside [container], and
 * tells the playback state, position and tracks to the app's listeners (the media session, the web app).
 */
class PlayerController(
    private val activity: Activity,
    private val container: FrameLayout,
    private val eventEmitter: EventEmitter,
) : PlayerEventListener {

    /**
     * The SDK instance is made once per controller and initialised in init before any load can use
     * it.
     */
    private val coreSdk: CoreSDK = CoreVideoSdkCreatorImpl().create()
    private val trackController = TrackController(eventEmitter)
    /**
     * The view and session controller stay null until the first load and then live across
     * sessions, while playback is replaced on every load.
     */
    private var videoPlayerView: VideoPlayerView? = null
    private var sessionController: SessionController? = null
    private var playback: Playback? = null
    private var subtitleAppearance: SubtitleAppearance? = null
    private var maxBitrateBps: Long? = null

    /**
     * playbackType is empty before any load. playbackMetadata stays null when the request carries
     * no native reporting.
     */
    var playbackType: String = ""
        private set
    var playbackMetadata: AssetMetadata? = null
        private set

    init {
        // Client and application data come from build constants. A failed DRM registration is only
        // logged, so construction still succeeds.
        coreSdk.initialize(
            PlayerConfiguration.Builder(
                ClientInformation(BuildConfig.FLAVOR_Company, PropositionType.Nowtv, BuildConfig.FLAVOR_Territory)
            ).setApplicationData(
                ApplicationData(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME, activity.packageName, BuildConfig.VERSION_CODE.toString())
            ).build(),
            activity.applicationContext,
            WebAppPlayouts
        )
        // The SDK's sessions name the DRM's device id (as the app registers it before playback)
        coreSdk.ensureDrmRegistered(Completable({}, { Log.e(TAG, "" + it) }))
    }

    /**
     * Starts a session for the stream the web app names, in place of the one that plays.
     */
    fun load(data: CTVNativeLoadData) {
        // Ending the previous session first keeps at most one playback live.
        endSession()
        val type = FormatTypeUtil.getPlaybackType(data.type)
        playbackType = type.name
        playbackMetadata = data.custom.nativeReporting?.assetMetadata
        val sessionItem = RawSessionItem().apply {
            manifestUrls = mutableListOf(data.cdn.url)
            playbackType = type
            drmType = data.drmConfiguration.drmType
            licenseAcquisitionUrl = data.drmConfiguration.licenceAcquisitionUrl
        }
        // takeIf turns an empty language string into no preference rather than a list holding an
        // empty string. The position arrives in seconds, so 90 becomes 90000 ms.
        val options = SessionOptions(
            autoPlay = data.autoplay,
            startMuted = data.muted,
            preferredAudioLang = data.defaultAudioLanguage.takeIf { it.isNotEmpty() }?.let { listOf(it) },
            preferredSubtitleLang = data.defaultTextLanguage.takeIf { it.isNotEmpty() }?.let { listOf(it) },
            startPositionInMilliseconds = TimeUnit.SECONDS.toMillis(data.position.toLong()),
            subtitleAppearance = subtitleAppearance,
        )
        // The view is added once, filling the container, and reused by later sessions.
        val view = videoPlayerView ?: VideoPlayerView(activity).also {
            container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            videoPlayerView = it
        }
        val controller = sessionController ?: coreSdk.createPlayerController(view, null).also { sessionController = it }
        // Loading is emitted before startSession, so listeners see it even before the SDK reports
        // a state of its own.
        emitState(PlayerStates.Loading)
        // This controller is passed as the event listener, so the SDK's callbacks arrive in the
        // overrides below.
        playback = controller.startSession(sessionItem, options, null, this, emptyList())
    }

    fun play() {
        playback?.resume()
    }

    fun pause() {
        playback?.pause()
    }

    fun stop() {
        // Stopped is emitted only when a session was running, so a repeated stop emits it once.
        if (playback != null) {
            endSession()
            emitState(PlayerStates.Stopped)
        }
    }

    fun seekTo(position: Long) {
        playback?.seek(position)
    }

    fun setMute(isMute: Boolean) {
        playback?.isMuted = isMute
    }

    fun setAudioTrack(group: Int?, track: Int?) {
        // A null track leaves the current audio selection as it is.
        track?.let { playback?.selectAudioTrack(it) }
    }

    fun setTextTrack(group: Int?, track: Int?) {
        track?.let { playback?.selectSubtitleTrack(it) }
    }

    fun disableSubtitles() {
        playback?.selectSubtitleTrack(-1)
    }

    /**
     * Kept for the next session the web app loads.
     */
    fun setSubtitleAppearance(appearance: SubtitleAppearance) {
        subtitleAppearance = appearance
    }

    /**
     * Kept for the next session the web app loads.
     */
    fun setMaximumBitrate(bitrate: Long) {
        maxBitrateBps = bitrate
    }

    fun refreshPlayerView(delay: Double) {
        // The delay comes in seconds and is posted in milliseconds, so 0.25 becomes 250 ms. The
        // field is read again when the runnable runs.
        videoPlayerView?.postDelayed({ videoPlayerView?.requestLayout() }, (delay * 1000).toLong())
    }

    /**
     * The whole screen, as the web app places the player.
     */
    fun getFullScreenPlayout(): PlayoutRect {
        val metrics = activity.resources.displayMetrics
        return PlayoutRect(metrics.heightPixels, metrics.widthPixels, 0, 0)
    }

    /**
     * Places the player where the web app asks, over its background colour.
     */
    fun setPlayoutRect(rect: PlayoutRect) {
        // Nothing is placed until the first load has created the view.
        val view = videoPlayerView ?: return
        val full = getFullScreenPlayout()
        // A missing width or height falls back to the full-screen playout's, and a missing x or y
        // falls back to 0.
        view.layoutParams = FrameLayout.LayoutParams(rect.width ?: full.width!!, rect.height ?: full.height!!).apply {
            leftMargin = rect.x ?: 0
            topMargin = rect.y ?: 0
        }
        // The colour goes on the container, so it shows wherever the view does not cover.
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        rect.backgroundColor?.let { container.setBackgroundColor(Color.parseColor(it)) }
        // zIndex becomes the view's z, which orders it against its siblings in the container.
        rect.zIndex?.let { view.z = it.toFloat() }
    }

    fun shownNonLinearAd(ad: NonLinearAdData) {
        Log.d(TAG, "" + ad)
    }

    fun endedNonLinearAd(ad: NonLinearAdData) {
        Log.d(TAG, "" + ad)
    }

    fun consumeNonLinearAd(ad: NonLinearAdData) {
        Log.d(TAG, "" + ad)
    }

    private fun endSession() {
        // playback is cleared before shutdown, so control calls made meanwhile find no session.
        // When nothing is playing, this does nothing.
        playback?.let {
            playback = null
            it.shutdown()
            sessionController?.endSession()
        }
    }

    private fun emitState(state: PlayerStates) {
        // States are sent by ordinal, so reordering PlayerStates changes the numbers listeners
        // receive.
        eventEmitter.emitEvent(MediaSessionCallback.EVENT_STATE, state.ordinal)
    }

    override fun onStateChanged(state: PlaybackState) {
        // FINISHED and KILLED both map to Stopped. WAITING_FOR_CONTENT maps to null, so no event
        // is emitted for it.
        when (state) {
            PlaybackState.LOADING -> PlayerStates.Loading
            PlaybackState.PLAYING -> PlayerStates.Playing
            PlaybackState.PAUSED -> PlayerStates.Paused
            PlaybackState.REBUFFERING -> PlayerStates.Rebuffering
            PlaybackState.SEEKING -> PlayerStates.Seeking
            PlaybackState.FINISHED, PlaybackState.KILLED -> PlayerStates.Stopped
            PlaybackState.WAITING_FOR_CONTENT -> null
        }?.let { emitState(it) }
    }

    override fun onPositionChanged(position: Long) {
        // The position is divided by 1000.0 and sent as a Double, so 1500 becomes 1.5.
        eventEmitter.emitEvent(MediaSessionCallback.EVENT_POSITION, position / 1000.0)
    }

    override fun onBitrateChanged(bitrateInKbps: Int) {}

    override fun onError(error: OvpException) {
        Log.e(TAG, "" + error)
    }

    override fun onPlayerError(playerError: PlayerError) {
        Log.e(TAG, "" + playerError)
    }

    override fun onException(exception: PlaybackDrmError) {
        Log.e(TAG, "" + exception)
    }

    override fun onPinRequired(sessionItem: SessionItemWrapper, requiredInfo: PinRequiredInfo, pinCallbacks: PinCallbacks) {}

    override fun onTracksChanged(audioTracks: List<TrackMetaData>, subtitleTracks: List<TrackMetaData>) {
        trackController.emitTracks(
            audioTracks.map {
                // Audio tracks are rebuilt with an empty characteristic set. Subtitle tracks keep
                // only their id, name, language and selection.
                AudioTrackMetaData(it.id, it.name, it.language, it.isSelected, it.audioChannelType, EnumSet.noneOf(MediaCharacteristic::class.java))
            },
            subtitleTracks.map { TextTrackMetaData(it.id, it.name, it.language, it.isSelected) }
        )
    }

    override fun onTrackChanged(timeRange: SeekableTimeRange) {}

    override fun onReady() {}

    override fun onBufferingChanged(percentFull: Int) {}

    override fun onDurationChanged(duration: Long) {}

    override fun onSeekCompleted(position: Long) {}

    /**
     * The web app resolves its playouts itself and hands in the streams ([RawSessionItem]); it
     * names no OVP item, so none is loaded here.
     */
    private object WebAppPlayouts : OvpIntegration {
        /**
         * Every playout lookup fails through the callback's error path rather than by throwing.
         */
        private fun refuse(callback: Completable<*, in Exception>) {
            callback.onError(OvpException(null, "the web app hands in its streams", null))
        }

        override fun loadPreview(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in PreviewPlayoutResponse, in Exception>) = refuse(callback)

        override fun loadLinear(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in LivePlayoutResponse, in Exception>) = refuse(callback)

        override fun loadVod(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in VodPlayoutResponse, in Exception>) = refuse(callback)

        override fun loadSingleLiveEvent(sessionItem: OvpSessionItem, metadata: SessionMetadata?, callback: Completable<in SingleLiveEventPlayoutResponse, in Exception>) = refuse(callback)

        /**
         * Bookmarks and position reports complete at once without storing anything, so the SDK is
         * never left waiting on them.
         */
        override fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, timestamp: Long, callback: Completable<in Unit, in OvpException>) {
            callback.onComplete(Unit)
        }

        override fun reportStreamPosition(streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>) {
            callback.onComplete(Unit)
        }

        override fun stopSession() {}
    }

    companion object {
        val TAG: String = ""
    }
}
