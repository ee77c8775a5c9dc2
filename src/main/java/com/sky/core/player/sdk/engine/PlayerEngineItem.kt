/*
 * Adapts the core player to the SDK's controller interface. It starts playback from a playout
 * response and session options, maps seeks onto the ad-stitched timeline, applies subtitle styling
 * and track choices, and turns the player's callbacks into listener actions. The order of calls
 * matters: prepare stores the playback params and ad breaks, then setSourceConfig stores the
 * session options and starts playback only if params already exist. Each position update runs the
 * pending timed actions between the previous timestamp and the new one, and a seek clears that
 * timestamp. Cue points queued in seekStack are used one at a time: the first on setCuePoints,
 * then one more each time an ad break ends.
 */
package com.sky.core.player.sdk.engine

import android.util.Log
import android.view.View
import android.view.accessibility.CaptioningManager
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdStatus
import com.sky.core.player.addon.common.collections.sumBy
import com.sky.core.player.addon.common.error.PlayerErrorCode
import com.sky.core.player.addon.common.playback.CommonTimedMetaData
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.common.TrackMetaData
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.debug.DebugEventProvider
import com.sky.core.player.sdk.debug.DebugVideoView
import com.sky.core.player.sdk.events.EventLogger
import com.sky.core.player.sdk.events.PeiEventType
import com.sky.core.player.sdk.events.TimedEvent
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.stitching.StitchedTimelineCalculator
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.core.player.sdk.subtitles.SubtitleAppearance.AppearanceSource
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.playerframework.player.coreplayer.Player
import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType
import com.sky.playerframework.player.coreplayer.api.player.PlaybackListener
import com.sky.playerframework.player.coreplayer.api.player.MediaListener
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState
import com.sky.playerframework.player.coreplayer.api.player.PlaybackType
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback
import com.sky.playerframework.player.coreplayer.api.player.SeekTarget
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata
import com.sky.playerframework.player.coreplayer.api.player.VideoGeometry
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Acts as both the player's callback and its media listener, and both are registered at
 * construction. Most callback overrides hand off to a same-named public method, and many of those
 * only log.
 */
internal class PlayerEngineItem(
    videoPlayerView: VideoPlayerView,
    internal val eventListener: EventLogger?,
    kodein: DI
) :
    PlayerController(kodein),
    PlayerCallback,
    MediaListener {

    companion object

    private val videoPlayerView: VideoPlayerView = videoPlayerView

    /**
     * startPlayback, onPlaybackStarted and the preferred-track selection all read this, so
     * setSourceConfig must run before any of them or an UninitializedPropertyAccessException is
     * thrown.
     */
    private lateinit var sessionOptions: SessionOptions

    /**
     * Built by prepare and set back to null by destroy; while it is null, setSessionOptions
     * records the options but starts nothing.
     */
    private var playbackParams: PlaybackParams? = null

    /**
     * Last response passed to prepare, stored even when mapping it threw; onCdnSwitched searches
     * its endpoints.
     */
    private var lastParams: PlayoutResponse? = null

    /**
     * Assigned only when the response has an asset with a non-null endpoint list.
     */
    private lateinit var availableCdns: List<PlaybackModels.Cdn>

    /**
     * While false, buildSubtitleTracks reports every subtitle track as inactive.
     */
    private var subtitlesActive: Boolean = false

    private val captioningManager: CaptioningManager by kodein.instance()

    private var debugView: DebugVideoView? = null

    /**
     * CDNs in the order they were used; the last entry is the one named in a failover error when
     * the stream URL changes.
     */
    private val cdnHistory = mutableListOf<PlaybackModels.Cdn>()
    /**
     * Queued seeks as (position, key-frame flag) pairs, always taken from the front.
     */
    private val seekStack: MutableList<Pair<Long, Boolean>> = mutableListOf()

    /**
     * Breaks passed with isPre set are kept here and take no part in seek mapping.
     */
    private val pendingAdBreaks = mutableListOf<AdBreakData>()
    /**
     * Breaks used to map seeks onto the stitched timeline, to zero a matching start position and
     * to find the pre-roll.
     */
    private val adBreaks = mutableListOf<AdBreakData>()

    private val logTag: String = PlayerEngineItem::class.java.simpleName

    /**
     * Only ever 1 (audible) or 0 (muted).
     */
    private var volume = 1f

    internal var isPlaying = true
    /**
     * Cleared by destroy and never set back to true.
     */
    private var isActive = true

    /**
     * Result of the last state mapping; it becomes null after any player state that applyState
     * does not map.
     */
    override var playerState: PlayerState? = null

    /**
     * Resolved once, during construction, for the player that is active at that moment.
     */
    private var debugEventProvider: DebugEventProvider =
        kodein.direct.instance(arg = getActivePlayer())

    /**
     * Width and height from the last geometry event; (0, 0) until one arrives.
     */
    private var videoSize: Pair<Int, Int> = Pair(0, 0)

    /**
     * Property initializers run in source order before this block, so debugEventProvider is
     * already resolved when the callbacks are registered.
     */
    init {
        eventListener?.log(TimedEvent.PeiEvent(PeiEventType.Created))
        getActivePlayer().addCallback(this)
        getActivePlayer().setMediaListener(this)
    }

    /**
     * Every player access asks the view again instead of keeping a reference.
     */
    private fun getActivePlayer(): Player = videoPlayerView.getActivePlayer()

    override fun getPlayer(): Player = getActivePlayer()

    /**
     * Throws ClassCastException if the player is not a View.
     */
    override fun getView(): View = getPlayer() as View

    override fun isActive() = isActive

    /**
     * Reads the shared state holder, not the isPlaying field above.
     */
    override fun isPlaying() = stateHolder.isActivelyPlaying()

    /**
     * Resolves to the onPlaybackStateChanged overload that takes a PlayerState, not the
     * PlaybackState callback further down.
     */
    private fun updatePlaybackState(state: PlayerState) {
        onPlaybackStateChanged(state)
    }

    override fun setSourceConfig(options: SessionOptions) = setSessionOptions(options)

    /**
     * Ad breaks from prepare must already be set for resolveAdOffset to see them, and
     * playbackParams must exist for the position, bandwidth and start to take effect.
     */
    fun setSessionOptions(value: SessionOptions) {
        // A missing start position counts as 0.
        val adjustedTimestamp = resolveAdOffset(value.startPositionInMilliseconds ?: 0)

        getPlayer().getPlayerConfigInstance().apply {
            value.minimumBufferDurationToBeginPlayback?.let {
                onTextColorChanged(
                    it
                )
            } ?: onTextColorChanged(500)

            value.minimumBufferDuringStreamPlayback?.let {
                onBackgroundColorChanged(
                    it
                )
            } ?: onBackgroundColorChanged(3500)
        }

        playbackParams?.setPosition(adjustedTimestamp)
        value.startingBitRate?.let { playbackParams?.setTargetBandwidth(it) }

        // The mute is applied again in onPlaybackStarted once the player reports its start.
        if (value.startMuted)
            setAudioMuted(true)

        sessionOptions = value

        // Seeding timestamp with the start position makes the first time update run pending
        // actions from there. For example, a start of 60000 followed by an update at 60500 runs
        // the range 60000..60500.
        playbackParams?.let {
            timestamp = it.getPosition()
            startPlayback()
        }
    }

    /**
     * A start position equal to the totalDuration of any ad break becomes 0. With a break of
     * totalDuration 30000, a start of 30000 gives 0 and a start of 45000 stays 45000.
     */
    private fun resolveAdOffset(position: Long): Long {
        return if (adBreaks.firstOrNull { position == it.totalDuration } != null) {
            0
        } else {
            position
        }
    }

    /**
     * Always passes isPre as false, so the given breaks replace adBreaks rather than
     * pendingAdBreaks.
     */
    override fun prepare(
        response: PlayoutResponse,
        adBreaks: List<AdBreakData>,
        adIds: List<String>,
        autoPlay: Boolean
    ) = setPlayoutResponse(response, adBreaks, adIds, false)

    fun setPlayoutResponse(
        playoutResponse: PlayoutResponse,
        additionalStitchedAdBreaks: List<AdBreakData>,
        adIds: List<String>?,
        isPre: Boolean
    ) {
        // An IllegalStateException from any of the three steps becomes an error action instead of
        // propagating. The steps after the failing one are skipped, yet lastParams is still
        // updated below.
        try {
            setAdBreaks(additionalStitchedAdBreaks, isPre)
            playbackParams =
                PlaybackParamsMapper.toPlaybackParams(playoutResponse, isPre, adIds)

            setPlayoutResponse(playoutResponse)
        } catch (error: IllegalStateException) {
            notifyListeners(ErrorReportAction(error))
        }
        lastParams = playoutResponse
    }

    override fun addListener(listener: PlayerEventListener) {
        // Duplicates are ignored, so each listener receives an action once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    /**
     * Hands the current params to the player, which may be null, and logs the loading event; the
     * debug view opens first when the options ask for it.
     */
    override fun startPlayback() {
        if (sessionOptions.startWithDebugVideoViewVisible) {
            initDebugView()
        }
        getActivePlayer().setPlaybackParams(playbackParams)
        eventListener?.log(TimedEvent.PeiEvent(PeiEventType.Loading))
    }

    override fun pause() = closePlayback()

    fun closePlayback() {
        getActivePlayer().setKeepScreenOn(false)
        getActivePlayer().onStop()
    }

    override fun setCuePoints(cuePoints: List<Pair<Long, Boolean>>) = setSeekStack(cuePoints)

    /**
     * Replaces the whole queue, then seeks to its first entry at once; the remaining entries wait
     * for ad-break ends. An empty list makes removeAt(0) throw IndexOutOfBoundsException.
     */
    fun setSeekStack(seekStack: List<Pair<Long, Boolean>>) {
        this.seekStack.let {
            it.clear()
            it.addAll(seekStack)
            val seekDetails = it.removeAt(0)
            seekTo(seekDetails.first, seekDetails.second)
        }
    }

    /**
     * A null position seeks to 0.
     */
    override fun seekTo(position: Long?, enableAdProgress: Boolean) = seekTo(position ?: 0L, enableAdProgress)

    /**
     * Converts the content position to stitched time using adBreaks, then moves a target that
     * lands exactly on the pre-roll's end.
     */
    fun seekTo(position: Long, toKeyFrame: Boolean) {
        val stitchedTime = StitchedTimelineCalculator.getStitchedTime(adBreaks, position)
        val compensatedTime = resolveSeekPosition(stitchedTime)
        seekInternal(stitchedTime, compensatedTime, toKeyFrame)
    }

    private fun resolveSeekPosition(position: Long): Long {
        // Only the first pre-roll break counts. With no pre-roll, no position matches, so the
        // position is returned unchanged.
        val preroll = adBreaks.filter { it.positionWithinStream?.type == AdBreakType.PreRoll }.firstOrNull()

        // Seeking onto the pre-roll position is moved one second further
        return when (position == preroll?.totalDuration) {
            // With a pre-roll totalDuration of 30000, a seek to 30000 becomes 31000, while 29000
            // is left as it is.
            true -> position + 1000
            false -> position
        }
    }

    override fun reset() = restartPlayback()

    /**
     * Clearing the queue first stops later ad-break ends from seeking again.
     */
    fun restartPlayback() {
        seekStack.clear()
        seekInternal(0, 0, true)
    }

    /**
     * Listeners get both the range action and the position action whether or not the player
     * actually seeks.
     */
    private fun seekInternal(stitchedTimestamp: Long, compensatedTimestamp: Long, toKeyFrame: Boolean) {
        notifyListeners(PlayerEventRangeAction(stitchedTimestamp, compensatedTimestamp))

        // No seek is done when the target lies within the grace range of a pending action
        if (!isWithinAdBreak(compensatedTimestamp)) {
            getActivePlayer().seekTo(compensatedTimestamp, toKeyFrame)
        }

        notifyListeners(PlayerEventPositionAction(compensatedTimestamp))
        // With timestamp cleared, the next time update runs no pending actions, so actions in the
        // skipped span do not fire.
        timestamp = null
    }

    /**
     * Subtracts 1000 and checks a window of 1300 either side of the result. Position 5000 gives
     * 4000 and the range 2700..5300; position 1500 gives 500 and 0..1800, with the lower end held
     * at 0. Restarting at 0 gives 0..300. A true result means the caller skips the seek.
     */
    private fun isWithinAdBreak(position: Long): Boolean {
        val gracePeriodOffset = 1000 + 300
        val timestampFromAdBreak = position - 1000 // Remove the 1 second added for the pre-roll

        return runPendingActionsInRange(
            (timestampFromAdBreak - gracePeriodOffset).coerceAtLeast(0)..timestampFromAdBreak + gracePeriodOffset
        )
    }

    override fun restartPlaybackFromJob() {
        getActivePlayer().play()
    }

    override fun onAdBreakEnded(adBreakData: AdBreakData) {
        // Only the first registered listener decides, through getParams, whether the timer is
        // scheduled.
        listeners.firstOrNull()?.let { firstListener ->
            if (firstListener.getParams()) {
                scheduleAdBreakTimer(adBreakData)
            }
        }
        // Each ended ad break uses up the next queued cue point.
        if (seekStack.isNotEmpty()) {
            val details = seekStack.removeAt(0)
            seekTo(details.first, details.second)
        }
    }

    override fun getPosition(): Long = getCurrentPlaybackPositionInMilliseconds()

    fun getCurrentPlaybackPositionInMilliseconds(): Long {
        return getPlayer().getCurrentPlaybackPositionInMilliseconds()
    }

    override fun play() = resumePlayback()

    fun resumePlayback() {
        getActivePlayer().play()
    }

    override fun stop() = stopPlayback()

    /**
     * Stops the player and then detaches through destroy; release takes the same path.
     */
    fun stopPlayback() {
        getPlayer().stop()
        destroy()
    }

    /**
     * Subtitles are marked active before notifyTracks, so the lists it builds reflect the active
     * state.
     */
    override fun setSubtitlesActive(appearance: SubtitleAppearance?) {
        getPlayer().onAttach()
        applySubtitleAppearance(appearance)
        subtitlesActive = true
        notifyTracks()
    }

    /**
     * Sets the subtitle appearance properties to the [Player]
     *
     * - If no appearance is provided, load system set preferences if enabled
     * - If the appearance was set internally and preferences are enabled, fill its missing
     *   values with the system ones
     * - If the appearance was set internally and preferences are disabled, use it as it is
     * - If the appearance was set by the user and preferences are enabled, use the system ones
     * - An appearance from the CaptioningManager is used as it is
     */
    override fun setTrackSettings(trackSettings: SubtitleAppearance) = applySubtitleAppearance(trackSettings)

    /**
     * Chooses the appearance as the doc comment above describes. A user-set appearance with the
     * manager disabled matches no branch and is applied unchanged. A null appearance with the
     * manager disabled stays null, and nothing is applied.
     */
    fun applySubtitleAppearance(appearance: SubtitleAppearance?) {
        var format: SubtitleAppearance? = appearance

        when {
            appearance == null && captioningManager.isEnabled -> {
                Log.d(logTag, "CaptioningManager is enabled")
                format = getSystemSubtitleAppearance()
            }

            appearance?.source == AppearanceSource.Default && captioningManager.isEnabled -> {
                format = mergeSubtitleAppearance(appearance)
            }

            appearance?.source == AppearanceSource.Default && !captioningManager.isEnabled -> {
                // Internally set properties with disabled CaptioningManager are kept
            }

            appearance?.source == AppearanceSource.User && captioningManager.isEnabled -> {
                Log.d(logTag, "Discarding user-set SubtitleAppearance in favour of CaptioningManager")
                format = getSystemSubtitleAppearance()
            }

            appearance?.source == AppearanceSource.System -> {
                Log.d(logTag, "Using client-set SubtitleAppearance from CaptioningManager")
            }

            appearance == null || captioningManager.isEnabled -> {
                format = null
            }
        }

        // Properties left null keep whatever the player already has, except the two paddings,
        // which are always passed.
        format?.let {
            it.verticalOffset?.let { setSubtitleDelay(it) }
            getPlayer().apply {
                it.typeface?.let(::setSubtitleTypeface)
                it.backgroundColor?.let(::setSubtitleBackgroundColor)
                it.textColor?.let(::setSubtitleTextColor)
                it.textHeight?.let(::setSubtitleTextHeight)
                it.typefaceFamily?.let(::setSubtitleTypefaceFamily)
                setSubtitlePadding(it.topPadding, it.bottomPadding)
            }
        }
    }

    private fun scheduleAdBreakTimer(adBreak: AdBreakData) {
        // Adds up the time of every ad in the break; ads of 15000 and 20000 give 35000.
        val adTime = adBreak.ads.sumBy(AdTimeExtractor)
        // Only a server-side-modified break whose ads are all watched is scheduled. A break with
        // no ads also passes the all check, with an ad time of 0.
        if (adBreak is AdBreakData.SSAIModified &&
            adBreak.ads.all { it.status == AdStatus.Watched }
        ) {
            // The action fires 1000 before the break's original start; an originalStartTime of
            // 60000 gives 59000.
            pendingActions.add(
                TimedAction(
                    adBreak.originalStartTime - 1000,
                    AdBreakTimerAction(
                        this,
                        adTime,
                        adBreak
                    )
                )
            )
        }
    }

    /**
     * Each call replaces the chosen list entirely, so earlier breaks of the same kind are dropped.
     */
    private fun setAdBreaks(adBreaks: List<AdBreakData>, isPre: Boolean) {
        when {
            isPre -> {
                pendingAdBreaks.clear()
                pendingAdBreaks.addAll(adBreaks)
            }
            else -> {
                this.adBreaks.clear()
                this.adBreaks.addAll(adBreaks)
            }
        }
    }

    /**
     * A response without an asset changes nothing; a null endpoint list returns early and leaves
     * both availableCdns and cdnHistory as they were.
     */
    private fun setPlayoutResponse(playoutResponse: PlayoutResponse) {
        playoutResponse.asset?.let { asset ->
            val cdns = asset.endpoints ?: return

            (playoutResponse.session as? PlaybackModels.StreamSession.SsaiModifiedSession)?.let {
                cdnHistory.add(
                    PlaybackModels.Cdn(it.streamUrl, it.adsUrl, name = "VelnoDex")
                )
            }
                ?: cdns.let { if (it.isNotEmpty()) cdnHistory.add(it.first()) }

            availableCdns = cdns
        }
    }

    /**
     * Null when the manager is disabled. Text height is the font scale times 16, so a scale of 1.5
     * gives 24.
     */
    private fun getSystemSubtitleAppearance() =
        captioningManager.takeIf { it.isEnabled }?.userStyle?.let { it ->
            SubtitleAppearance(
                textColor = it.foregroundColor,
                backgroundColor = it.backgroundColor,
                typeface = it.typeface,
                textHeight = captioningManager.fontScale * 16,
                source = AppearanceSource.System
            )
        }

    /**
     * When the user style has both a foreground and a background colour, internal values win and
     * system values fill the gaps. Text height always comes from the system scale, and the
     * paddings always come from the appearance. Otherwise the internal values are dropped in
     * favour of the plain system appearance.
     */
    private fun mergeSubtitleAppearance(appearance: SubtitleAppearance): SubtitleAppearance? {
        return when {
            captioningManager.userStyle.let { it.hasForegroundColor() && it.hasBackgroundColor() } -> {
                captioningManager.userStyle.let { it ->
                    SubtitleAppearance(
                        textColor = appearance.textColor ?: it.foregroundColor,
                        backgroundColor = appearance.backgroundColor ?: it.backgroundColor,
                        typeface = appearance.typeface ?: it.typeface,
                        textHeight = captioningManager.fontScale * 16,
                        topPadding = appearance.topPadding,
                        bottomPadding = appearance.bottomPadding,
                        source = AppearanceSource.System
                    )
                }
            }
            else -> getSystemSubtitleAppearance()
        }
    }

    override fun setSubtitleInactive() {
        getActivePlayer().onDetach()
        subtitlesActive = false
        notifyTracks()
    }

    override fun getSubtitleTracks(): List<TrackMetaData> = getAvailableSubtitleTracks()

    fun getAvailableSubtitleTracks(): List<TrackMetaData> = buildSubtitleTracks()

    /**
     * With id given, only the track with that id is active, overriding the player's selection
     * flag; with subtitles off, nothing is active. Returns a read-only copy.
     */
    private fun buildSubtitleTracks(id: Int? = null): List<TrackMetaData> {
        val subtitleTrackList = mutableListOf<TrackMetaData>()
        getPlayer().alternativeSubtitleStreams.forEach { track ->
            val active = if (subtitlesActive) {
                if (id != null) track.id() == id else track.isSelected
            } else {
                false
            }

            subtitleTrackList.add(
                TrackMetaData(
                    track.id(),
                    track.name(),
                    track.url,
                    active
                )
            )
        }
        return subtitleTrackList.toList()
    }

    override fun setSubtitleTrack(trackId: Int) {
        getPlayer().setSubtitleDelay(trackId)
        // Builds the subtitle list with trackId, so the requested track shows as selected whenever
        // subtitles are on.
        notifyTracks(audioTracks = getAvailableAudioTracks(), subTracks = buildSubtitleTracks(trackId))
    }

    override fun setSubtitleDelay(delayMs: Int) {
        getPlayer().setSubtitleTrack(-delayMs)
    }

    override fun getAudioTracks(): List<TrackMetaData> = getAvailableAudioTracks()

    fun getAvailableAudioTracks(): List<TrackMetaData> = buildAudioTracks()

    /**
     * Unlike subtitles, audio tracks are marked without any on/off check.
     */
    private fun buildAudioTracks(id: Int? = null): List<TrackMetaData> {
        val list = mutableListOf<TrackMetaData>()
        getPlayer().alternativeAudioStreams.forEach { track ->
            list.add(
                TrackMetaData(
                    track.id(),
                    track.name(),
                    track.url,
                    if (id != null) track.id() == id else track.isSelected
                )
            )
        }
        return list.toList()
    }

    override fun setAudioTrack(trackId: Int) {
        getPlayer().setSubtitleOffset(trackId)
        notifyTracks(audioTracks = buildAudioTracks(trackId), subTracks = getAvailableSubtitleTracks())
    }

    /**
     * With playbackParams back at null, a later setSourceConfig starts nothing until prepare runs
     * again.
     */
    override fun destroy() {
        getPlayer().removeCallback(this)
        playbackParams = null
        isActive = false
    }

    override fun setMuted(muted: Boolean) = setAudioMuted(muted)

    fun setAudioMuted(state: Boolean) {
        // The player receives either 0 or 1; no level in between is kept.
        volume = if (state) 0f else 1f
        getPlayer().setPlayerVolume(volume)
    }

    override fun onStop() = onPlaybackStarted()

    /**
     * Called after the start of playback. It re-applies the mute option and, when autoPlay is off,
     * stops the player again.
     */
    fun onPlaybackStarted() {
        Log.d(logTag, "onPlaybackStarted called")
        if (sessionOptions.startMuted)
            setAudioMuted(true)

        if (!sessionOptions.autoPlay) {
            getActivePlayer().onStop()
        }
    }

    override fun onSecureSessionError(category: DrmErrorCategory?, errorCode: Int) = onPlaybackSecureSessionError(category, errorCode)

    fun onPlaybackSecureSessionError(category: DrmErrorCategory?, errorCode: Int) {
        Log.d(logTag, "onPlaybackSecureSessionError called with $category and $errorCode")
    }

    /**
     * Unmapped states leave playerState null and notify no one.
     */
    override fun onPlaybackStateChanged(state: PlaybackState?) {
        playerState = applyState(state)
        playerState?.let {
            updatePlaybackState(it)
            notifyListeners(PlayerStateEventAction(it))
        }
    }

    /**
     * The loaded action is created on every call and invoked on every PLAYING or PAUSED, not only
     * on the first one.
     */
    private fun applyState(playbackState: PlaybackState?): PlayerState? {
        val loader = PlaybackLoadedAction(this)
        Log.d(logTag, playbackState.toString())
        return when (playbackState) {
            PlaybackState.OPENING -> PlayerState.LOADING
            PlaybackState.BUFFERING_START -> PlayerState.REBUFFERING
            PlaybackState.PLAYING -> {
                loader()
                PlayerState.PLAYING
            }
            PlaybackState.PAUSED -> {
                loader()
                PlayerState.PAUSED
            }
            PlaybackState.COMPLETE -> PlayerState.FINISHED
            PlaybackState.CLOSED -> PlayerState.STOPPED
            else -> null
        }
    }

    /**
     * Preferences are tried in order, and the first language with a matching track wins; the
     * return leaves the whole method. Preferences [fr, en] with only an en track select en.
     */
    private fun selectPreferredAudioTrack() {
        sessionOptions.preferredAudioLang?.forEach { audioLang ->
            getAvailableAudioTracks().find { it.language == audioLang }?.let {
                setAudioTrack(it.id)
                return
            }
        }
    }

    /**
     * If no preference matches, or none is set, subtitles are switched off.
     */
    private fun selectPreferredSubtitleTrack() {
        sessionOptions.preferredSubtitleLang?.forEach { subLang ->
            getAvailableSubtitleTracks().find { it.language == subLang }?.let {
                setSubtitleTrack(it.id)
                setSubtitlesActive(sessionOptions.subtitleAppearance)
                return
            }
        }
        setSubtitleInactive()
    }

    override fun onOpened(target: SeekTarget?, playbackParams: PlaybackParams?) = onVideoOpened(target, playbackParams)

    /**
     * Tracks are chosen before the duration is reported; a null target skips the report.
     */
    fun onVideoOpened(
        playbackStream: SeekTarget?,
        playbackParams: PlaybackParams?
    ) {
        Log.d(logTag, "onVideoOpened ${playbackStream?.timeMs()}")
        selectPreferredAudioTrack()
        selectPreferredSubtitleTrack()
        playbackStream?.let {
            val duration = it.timeMs()
            // LINEAR_OTT streams pass the duration as both range arguments, while other types pass
            // it once.
            val streamDuration =
                if (playbackParams?.itemType == PlaybackType.LINEAR_OTT)
                    SeekableTimeRange(duration, duration)
                else SeekableTimeRange(duration)

            notifyListeners(ResumeEventAction(streamDuration))
        }
    }

    override fun onSignalLost() = onVideoSignalLost()

    fun onVideoSignalLost() {
        Log.d(logTag, "onVideoSignalLost")
    }

    override fun onDrmError(type: PlaybackErrorType?, errorCode: Int) = onPlaybackDrmError(type, errorCode)

    fun onPlaybackDrmError(drmError: PlaybackErrorType?, errorCode: Int) {
        val error = PlaybackDrmError(drmError.toString(), errorCode)
        notifyListeners(ExceptionEventAction(error))
    }

    override fun onBitrateChanged(bitrate: Int) = onBandwidthChanged(bitrate)

    override fun onBandwidthChanged(bandwidth: Int) {
        notifyListeners(IntEventAction(bandwidth))
    }

    override fun onTimeUpdate(position: Int) = onPlaybackPositionChanged(position)

    /**
     * Pending actions run before timestamp moves forward, so each span is covered once across
     * consecutive updates.
     */
    fun onPlaybackPositionChanged(position: Int) {
        timestamp?.let {
            // Updates at 10000 and then 10500 give the range 10000..10500; a backward jump gives a
            // range with no values.
            runPendingActionsInRange(LongRange(it, position.toLong()))
        }
        timestamp = position.toLong()
        notifyListeners(PlayerEventPositionAction(position.toLong()))
    }

    override fun onTimedMetadata(metadata: TimedMetadata) = onTimedMetaDataReceived(metadata)

    fun onTimedMetaDataReceived(timedMetaData: TimedMetadata) {
        // An empty tag list sends nothing; otherwise every tag is copied into a fresh map before
        // it is sent.
        timedMetaData.tagNames.takeIf { it.isNotEmpty() }?.let { keys ->
            val metaData = CommonTimedMetaData(HashMap())
            keys.forEach {
                metaData.putTag(it, timedMetaData.getTag(it))
            }
            notifyListeners(AdEventAction(metaData))
        }
    }

    override fun onEvent(eventData: EventData?) = onEventBoundaryChanged(eventData)

    fun onEventBoundaryChanged(eventData: EventData?) {
        Log.d(logTag, "onEventBoundaryChanged")
    }

    override fun onBufferInfo(bufferInfo: PlaybackListener?) = onBufferUpdate(bufferInfo)

    fun onBufferUpdate(bufferInfo: PlaybackListener?) {
        Log.d(logTag, "onBufferUpdate")
    }

    override fun onUrlChanged(url: String?) = onCdnSwitched(url)

    /**
     * Only a URL that matches an endpoint of the last playout response counts. The error names the
     * last CDN in the history before the new one is added, so a history of [A] and a switch to B's
     * URL reports A and leaves [A, B]. An empty history makes last() throw NoSuchElementException.
     */
    fun onCdnSwitched(url: String?) {
        lastParams?.asset?.endpoints?.let { cdns ->
            cdns.firstOrNull { it.url == url }?.let { cdn ->
                val lastCdn = cdnHistory.last()
                val error = PlayerError(
                    PlayerErrorCode.CDN_FAILOVER.code,
                    "name: ${lastCdn.name} | url: ${lastCdn.url}",
                    false
                )
                notifyListeners(PlaybackErrorEventAction(error, cdn, this, url ?: ""))
                availableCdns.firstOrNull { it.url == url }?.let { cdnHistory.add(it) }
            }
        }
    }

    override fun onLowBandwidth() = onVideoStreamingOnLowBandwidth()

    fun onVideoStreamingOnLowBandwidth() {
        Log.d(logTag, "onVideoStreamingOnLowBandwidth")
    }

    override fun onRatingChange(rating: String?) = onRatingChanged(rating)

    fun onRatingChanged(rating: String?) {
        Log.d(logTag, "onRatingChanged called with $rating")
    }

    override fun onResumed() = onVideoResumed()

    fun onVideoResumed() {
        Log.d(logTag, "onVideoResumed")
    }

    override fun onParamsChanged(oldParams: PlaybackParams?, newParams: PlaybackParams) = onPlaybackContentChanged(oldParams, newParams)

    fun onPlaybackContentChanged(previousPlaybackParams: PlaybackParams?, newPlaybackParams: PlaybackParams) {
        Log.d(logTag, "onPlaybackContentChanged")
        notifyTracks()
    }

    override fun onAudioStatus(isAudioMuted: Boolean, isDuckMode: Boolean) = onAudioStatusChanged(isAudioMuted, isDuckMode)

    fun onAudioStatusChanged(first: Boolean, second: Boolean) {
        Log.d(logTag, "onAudioStatusChanged called with $first and $second")
    }

    override fun onPlaybackError(playbackErrorCode: PlaybackError, errorCode: Int) {
        Log.d(logTag, "onPlaybackError called with playbackErrorCode: $playbackErrorCode")
        // Inactivity errors of either kind are dropped without notifying listeners.
        if (playbackErrorCode == PlaybackError.PLAYBACK_INACTIVITY_ERROR_STB ||
            playbackErrorCode == PlaybackError.PLAYBACK_INACTIVITY_ERROR_OTT
        )
            return
        notifyListeners(PlayerErrorEventAction(this, playbackErrorCode, errorCode))
    }

    override fun onPaused() = onVideoPaused()

    fun onVideoPaused() {
        Log.d(logTag, "onVideoPaused")
    }

    override fun onDroppedFrames(count: Int) {
        notifyListeners(IndexEventAction(count))
    }

    override fun onCompleted(position: Int) = onPlaybackComplete(position)

    fun onPlaybackComplete(errorCode: Int) {
        Log.d(logTag, "onPlaybackComplete called with $errorCode")
    }

    override fun onStopped() = onVideoStopped()

    fun onVideoStopped() {
        Log.d(logTag, "onVideoStopped")
    }

    override fun onClosed() = onPlaybackClosed()

    fun onPlaybackClosed() {
        Log.d(logTag, "onPlaybackClosed")
    }

    override fun onVideoSizeChanged(videoGeometry: VideoGeometry) = onVideoGeometryChanged(videoGeometry)

    fun onVideoGeometryChanged(videoGeometry: VideoGeometry) {
        this.videoSize = Pair(videoGeometry.width, videoGeometry.height)
    }

    /**
     * Posts the given track lists to the player for the listeners
     */
    private fun notifyTracks(
        audioTracks: List<TrackMetaData> = getAvailableAudioTracks(),
        subTracks: List<TrackMetaData> = getAvailableSubtitleTracks()
    ) {
        // The default lists are built when the call is made, so callers that just changed a
        // selection pass lists built with the new id instead.
        getActivePlayer().post(PendingEventsRunnable(this, audioTracks, subTracks))
    }

    /**
     * If the view supplies no debug view, debugView stays null, and a later call tries again.
     */
    override fun initDebugView() {
        if (debugView == null) {
            videoPlayerView.getDebugViewView()
                ?.also {
                    it.videoDebugEventProvider = debugEventProvider
                    it.startCollecting()
                    it.setVisibility(View.VISIBLE)
                }
                .also { debugView = it }
        }
    }

    override fun onVideoStarted(timestamp: Long?, flag: Boolean) {}

    override fun setVideoTrack(index: Int) {
        // The player framework chooses the video stream itself; it offers no selection.
        Log.d(logTag, "setVideoTrack($index) is left to the player's adaptive selection")
    }

    override fun release() = stopPlayback()

    /**
     * Ad breaks, CDN history and the session options are left in place.
     */
    override fun clear() {
        seekStack.clear()
        pendingActions.clear()
    }
}
