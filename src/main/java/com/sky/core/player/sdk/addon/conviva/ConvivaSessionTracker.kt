/*
 * Forwards playback and ad events to an injected ConvivaTracker client, keeping a content session
 * id and an ad session id, where noSessionId means no session is open. reportStreamChange must run
 * first: it creates the content session and its player state listener, and later calls such as
 * startSession, reportMetadata, reportCdnSwitch and reportBufferLength only update that session by
 * its id. Ad sessions are opened under the content session by reportAdStart, empty live breaks,
 * and ad error or ad end reports, and endAdSession closes them. Player state and bitrate are
 * cached and routed through activeSession, so they can be replayed whenever the session in focus
 * changes. When a live break ends early, a slate ad session stays open until a scheduled action
 * fires as reportPosition or reportSeek passes the break's cue end.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.StreamUrl
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.addon.common.util.UrlComponents
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.util2.Delegates
import com.sky.core.player.sdk.addon.playout.PlayerState
import org.kodein.di.DI
import org.kodein.di.instance
import kotlin.time.Duration.Companion.seconds

/**
 * Orchestrates the content and ad sessions with conviva.
 * @param kodein a dependency injection component data object
 */
internal class ConvivaSessionTracker(
    kodein: DI,
    args: ConvivaWrapperArgs,
) : ConvivaTracker2 {
    /**
     * Every create, update, error and end call for a session goes through this client, which is
     * resolved from the DI container with args.
     */
    private val client: ConvivaTracker by kodein.instance(arg = args)
    /**
     * Shared measure object whose timestamp holds the last reported playhead. reportPosition
     * advances it, and reportSeek reads it as the start of the range of scheduled actions to fire.
     * reportStreamChange hands it to the content listener.
     */
    private val clientMeasureInterface: ConvivaSessionInfo by kodein.instance(tag = "ClientMeasureInterface")

    /**
     * Gates only the opening and closing of ad sessions in reportAdUpdate and endAdSession. The
     * client's ad break start and detach calls are made whatever this value is.
     */
    private val trackingEnabled = args.enableAdInsights

    private val metadataResolver: MetadataResolver by kodein.instance(
        arg = args.proposition,
    )

    /**
     * Both values are passed unchanged to resolveForMainContent in buildSessionPayload and
     * startSession.
     */
    private val adInsertionMode = args.advertisingStrategy
    private val adSource = args.ssaiConfiguration

    /** Logger obtained with the "ConvivaWrapper" tag. */
    private val nativeLogger: NativeLogger by kodein.instance(arg = "ConvivaWrapper")

    private var applicationName: String by Delegates.initOnce(::reportStreamChange)

    private var streamType: ContentType by Delegates.initOnce(::reportStreamChange)

    /**
     * Ids returned by the client. noSessionId marks that no session is open, which
     * hasContentSession, hasActiveAdSession and canStartSession test.
     */
    private var sessionId: Int = ConvivaTrackerImpl.noSessionId
    private var adSessionId: Int = ConvivaTrackerImpl.noSessionId

    /**
     * Player state managers taken from the client for the ad session and the content session. Each
     * is handed back with releasePlayerStateManager when its session ends, and is then set to
     * null.
     */
    private var adSessionListener: PlayerStateListener? = null
    private var contentSessionListener: PlayerStateListener? = null

    /**
     * Last state and bitrate reported by the player, kept so they can be replayed to a session
     * that newly comes into focus. A bitrate of 0 or less is never replayed.
     */
    private var playerState: PlayerState = PlayerState.UNKNOWN
    private var lastBitrate: Int = 0

    /**
     * Set by reportStreamChange and copied into both content and ad metadata.
     */
    private var viewerId: String? = null
    private var pendingAssetName: String? = null
    /**
     * Stream URL written into each ad session's metadata. startSession sets it, and
     * reportCdnSwitch replaces it on failover.
     */
    private var contentUrl: String? = null

    /**
     * True while the ad list holds at least one non-empty break and no break has started since.
     * While it is true and no ad session is open, activeSession is null, so the content session
     * gets no state or bitrate updates.
     */
    private var hasAds: Boolean = false
    /**
     * Deferred handlers keyed by playhead position. expireScheduledActions fires and removes them,
     * and endSession drops them all at once.
     */
    private val scheduledActions = mutableListOf<ScheduledAction>()

    private fun resolveAdDuration(
        adBreakData: AdBreakData,
        adData: AdData?,
    ) : Long {
        // Duration reported for an ad session. Example: a break with no ads and cueDuration 30000
        // reports 30000, or totalDuration if cueDuration is null. With ads and a given ad, that
        // ad's duration is used. With ads but no ad, cueDuration 30000 and totalDuration 24000
        // give 6000. A null result gives 0.
        return when {
            adBreakData.ads.isEmpty() -> adBreakData.cueDuration ?: adBreakData.totalDuration
            else -> (
                if (adData != null) adData.duration
                else adBreakData.cueDuration?.minus(other = adBreakData.totalDuration)
            ) ?: 0L
        }
    }

    private fun buildSessionPayload(
        applicationName: String,
        contentType: ContentType,
        mediaItem: MediaItem?,
    ) : ContentMetadataMapper {
        val mapper = ContentMetadataMapper()
        val metadata = mapper.metadata

        metadata.applicationName = applicationName
        // The resolved asset name is held in pendingAssetName. It is later written as assetName by
        // endContentSession or reportFlag and then cleared. streamType is read here, so
        // reportStreamChange must assign it before calling this method.
        pendingAssetName = this.metadataResolver.resolveAssetName(
            mediaItem = mediaItem,
            contentType = streamType,
        )
        // contentType comes from the parameter here, while the resolver calls read the streamType
        // field; reportStreamChange passes the same value to both.
        metadata.streamType = contentType
        metadata.viewerId = viewerId
        metadata.custom.putAll(
            from = this.metadataResolver.resolveForMainContent(
                mediaItem = mediaItem,
                contentType = streamType,
                adInsertionMode = adInsertionMode,
                adSource = adSource
            )
        )
        return mapper
    }

    // helpers
    class ScheduledAction(
        val triggerPosition: Long,
        private val handler: () -> Unit,
    ) {
        /**
         * expireScheduledActions calls this once and then removes the action from the list.
         */
        fun runHandler() = handler()
    }

    private fun reportAdUpdate(
        adData: AdData?,
        adBreakData: AdBreakData,
        restoreState: Boolean,
    ) {
        // With ad tracking disabled, nothing is sent and no ad session id is stored.
        if (trackingEnabled == false) {
            return
        } else {
            val mapper = ContentMetadataMapper()
            val metadata = mapper.metadata

            // Ad sessions without ad data, such as those for empty live breaks or slates, are
            // named "NA".
            metadata.assetName =
                adData?.name
                    ?: "NA"
            metadata.streamType = streamType
            metadata.duration =
                resolveAdDuration(
                    adBreakData = adBreakData,
                    adData = adData
                )
            metadata.applicationName = applicationName
            metadata.viewerId = viewerId
            metadata.streamUrl = contentUrl
            metadata.custom.putAll(
                from =
                    this@ConvivaSessionTracker.metadataResolver.resolveAdMetadata(
                        ad = adData,
                        adBreak = adBreakData,
                        contentType = streamType
                    )
            )
            // The ad session is created under the current content sessionId. This requires
            // reportStreamChange to have run first.
            this@ConvivaSessionTracker.adSessionId =
                this@ConvivaSessionTracker.client.createAdSession(
                    contentSessionId = this@ConvivaSessionTracker.sessionId,
                    adMetadata = mapper
                )
            val manager = this@ConvivaSessionTracker.client.getPlayerStateManager()
            // adSessionListener is set only when the client exposes a manager. endAdSession hands
            // that manager back to the client.
            if (manager != null) {
                this@ConvivaSessionTracker.adSessionListener = manager
                this@ConvivaSessionTracker.client.attachPlayer(
                    sessionId = this@ConvivaSessionTracker.adSessionId,
                    playerStateListener = manager
                )
            }
            // restoreState is false only when called from reportAdError, which ends the session
            // right after reporting the error, so nothing is replayed.
            if (restoreState == false) {
                return
            }

            // With adSessionId now set, activeSession resolves to the ad listener unless
            // createAdSession returned noSessionId. The cached player state, and a positive
            // bitrate, are therefore replayed to the new ad session.
            this@ConvivaSessionTracker.reportPlayerState(
                state = this@ConvivaSessionTracker.playerState
            )
            if (this@ConvivaSessionTracker.lastBitrate <= 0) {
                return
            }

            this@ConvivaSessionTracker.activeSession?.setBitrate(this@ConvivaSessionTracker.lastBitrate)

            return
        }
    }

    private fun expireScheduledActions(
        range: LongRange,
    ) {
        // Matching actions are first copied into a separate list, so scheduledActions is not
        // modified while it is being iterated; removing inside the first loop would break that
        // iterator.
        val iterator = this@ConvivaSessionTracker.scheduledActions.iterator()
        val expired = ArrayList<ConvivaSessionTracker.ScheduledAction>()
        while (iterator.hasNext()) {
            val action = iterator.next() // fetch action
            // The range is inclusive at both ends. Example: with range 1000..6000, an action at
            // 6000 fires and one at 6001 waits; an empty range such as 6000..1000 fires nothing.
            if (action.triggerPosition in range) {
                expired.add(
                    element = action
                )
            }
        }

        val expiredIterator = expired.iterator()
        while (true) {
            val hasNext = expiredIterator.hasNext()
            if (!hasNext) {
                break
            }
            val action = expiredIterator.next()
            // Each action runs before it is removed. The handler added by reportAdEnd calls
            // finishAdBreak and does not touch scheduledActions.
            action.runHandler()
            this@ConvivaSessionTracker.scheduledActions.remove(element = action)
        }
    }

    private val hasActiveAdSession: Boolean
        get() =
            this@ConvivaSessionTracker.adSessionId != ConvivaTrackerImpl.noSessionId

    private val hasContentSession: Boolean
        get() =
            this@ConvivaSessionTracker.sessionId != ConvivaTrackerImpl.noSessionId

    private val hasScheduledActions: Boolean
        get() =
            this@ConvivaSessionTracker.scheduledActions.isNotEmpty()

    private val activeSession: PlayerStateListener?
        get() {
            // The ad listener wins whenever an ad session id is set. The content listener is used
            // only when no ads are pending and a content session exists. Example: after
            // reportAdList with one non-empty break and before reportAdBreak, this returns null,
            // so state and bitrate are only cached.
            return when {
                this@ConvivaSessionTracker.hasActiveAdSession ->
                    this@ConvivaSessionTracker.adSessionListener

                this@ConvivaSessionTracker.hasAds == false
                        && this@ConvivaSessionTracker.hasContentSession ->
                    this@ConvivaSessionTracker.contentSessionListener

                else -> null
            }
        }

    // methods
    private fun startAdSessionForBreak(adBreakData: AdBreakData) {
        // Opens an ad session for the whole break with no ad data, then replays the cached state
        // and bitrate. It is used for empty live breaks and for the slate after the last ad of a
        // live break.
        return this@ConvivaSessionTracker.reportAdUpdate(
            adData = null,
            adBreakData = adBreakData,
            restoreState = true
        )
    }

    private fun shouldInjectSlate(
        adData: AdData?,
        adBreakData: AdBreakData,
    ): Boolean {
        // A slate is injected only on live streams, after the last ad of the break, when the
        // break's cueOverflow is at least pollInterval (5000 ms). Example: a cueOverflow of 4000
        // injects nothing, while 5000 injects a slate.
        return this@ConvivaSessionTracker.streamType.isLive &&
                isLastAdInBreak(
                    adData = adData,
                    adBreakData = adBreakData
                ) &&
                adBreakData.cueOverflow >= pollInterval
    }

    private fun isLastAdInBreak(
        adData: AdData?,
        adBreakData: AdBreakData,
    ): Boolean {
        // True only when adData equals the final element of ads.
        return adBreakData.ads.last() == adData
    }

    private fun endAdSession() {
        if (this@ConvivaSessionTracker.trackingEnabled == false) {
            return
        } else {
            // The listener goes back to the client before the session ends, and the id is then
            // reset so that hasActiveAdSession turns false.
            val session = this@ConvivaSessionTracker.adSessionListener
            if (session != null) {
                this@ConvivaSessionTracker.client.releasePlayerStateManager(playerStateListener = session)
                this@ConvivaSessionTracker.adSessionListener = null
            }

            if (this@ConvivaSessionTracker.hasActiveAdSession) {
                this@ConvivaSessionTracker.client.endSession(adSessionId)
                this@ConvivaSessionTracker.adSessionId = ConvivaTrackerImpl.noSessionId
            }

            // With the ad session closed, activeSession falls back to the content listener, or to
            // null while hasAds is true. The cached state is pushed there, so content continues in
            // the current state.
            this@ConvivaSessionTracker.reportPlayerState(
                state = this@ConvivaSessionTracker.playerState
            )

            return
        }
    }

    private fun endContentSession() {
        // The pending asset name is pushed to the content session before the session
        // ends. It is then cleared so it is sent only once.
        val url = pendingAssetName
        if (url != null) {
            val mapper = ContentMetadataMapper()
            mapper.metadata.assetName = url
            this@ConvivaSessionTracker.client.updateContentSession(
                sessionId = this@ConvivaSessionTracker.sessionId,
                contentMetaData = mapper
            )
            pendingAssetName = null
        }

        // Same order as endAdSession: the listener goes back to the client first, then the session
        // is ended and its id reset, which makes canStartSession true again.
        val contentSession = contentSessionListener
        if (contentSession != null) {
            this@ConvivaSessionTracker.client.releasePlayerStateManager(playerStateListener = contentSession)
            contentSessionListener = null
        }

        if (hasContentSession) {
            this@ConvivaSessionTracker.client.endSession(sessionId)
            sessionId = ConvivaTrackerImpl.noSessionId
        }
    }

    private fun finishAdBreak() {
        // The ad session is closed first, then the player is detached from the content session. A
        // live break with a pending slate reaches this point through the scheduled action rather
        // than reportAdBreakEnd.
        return this@ConvivaSessionTracker.endAdSession().let {
            this@ConvivaSessionTracker.client.detachPlayer(sessionId = this@ConvivaSessionTracker.sessionId)
        }
    }

    override fun endSession() {
        // Pending slate actions are dropped first, so none fires after the sessions are closed.
        // The ad session is ended before the content session it was created under.
        this@ConvivaSessionTracker.scheduledActions.clear()
        this@ConvivaSessionTracker.endAdSession()
        this@ConvivaSessionTracker.endContentSession()
    }

    override fun reportBitrate(bitrate: Int) {
        // Cached even when no session is in focus, so reportAdUpdate can replay it later; values
        // of 0 or less are cached but never replayed.
        this@ConvivaSessionTracker.lastBitrate = bitrate
        this@ConvivaSessionTracker.activeSession?.setBitrate(bitrate)
    }

    override fun reportPosition(position: Long) {
        // Fires the actions whose positions lie between the previous playhead and the new one,
        // then stores the new playhead. Example: a timestamp of 85000 and a position of 90000 fire
        // a slate action at 90000; a backward move fires nothing but still updates the timestamp.
        val lastKnown = clientMeasureInterface.timestamp
        if (lastKnown < position) {
            expireScheduledActions(range = lastKnown..position)
        }
        clientMeasureInterface.timestamp = position
    }

    override fun reportAdBreak(adBreakData: AdBreakData) {
        // Starting any break clears hasAds, so between breaks the content listener becomes the
        // active session again.
        this@ConvivaSessionTracker.hasAds = false

        val live = this@ConvivaSessionTracker.streamType.isLive
        when {
            live -> {
                // On live streams the client is told about every break, even an empty one. An
                // empty break then gets a session covering the whole break through
                // startAdSessionForBreak.
                this@ConvivaSessionTracker.client.startAdBreak(
                    sessionId = this@ConvivaSessionTracker.sessionId,
                    adBreakData = adBreakData
                )
                val flag = adBreakData.ads.isEmpty()
                if (flag == false) {
                    return
                }
                this@ConvivaSessionTracker.startAdSessionForBreak(adBreakData = adBreakData)
            }

            !live -> {
                // Empty on-demand breaks are ignored. This matches reportAdBreakEnd, which skips them
                // too.
                val hasAdsInBreak = adBreakData.ads.isNotEmpty()
                if (hasAdsInBreak == false) {
                    return
                }
                this@ConvivaSessionTracker.client.startAdBreak(
                    sessionId = this@ConvivaSessionTracker.sessionId,
                    adBreakData = adBreakData
                )
            }
        }
    }

    override fun reportAdStart(
        adData: AdData,
        adBreakData: AdBreakData,
    ) {
        // Each ad start opens a new ad session under the content session and replays the cached
        // state and bitrate to it.
        return this@ConvivaSessionTracker.reportAdUpdate(
            adData = adData,
            adBreakData = adBreakData,
            restoreState = true
        )
    }

    override fun startSession(
        playoutResponseData: PlaybackRequest,
        mediaItem: MediaItem?,
        sessionOptions: CommonSessionOptions?,
    ) {
        // An SSAIModified session reports streamUrl when its scheme starts with http, ignoring
        // case, so both http and https qualify; any other scheme, or a missing one, falls back to
        // adsUrl.
        this@ConvivaSessionTracker.contentUrl = when (val session = playoutResponseData.session) {
            is PlaybackRequest.PlaybackSession.SSAIModified -> {
                val scheme = UrlComponents(url = session.streamUrl).scheme
                val isHttp = scheme?.startsWith(prefix = "http", ignoreCase = true) ?: false
                if (isHttp) {
                    session.streamUrl
                } else {
                    session.adsUrl
                }
            }

            is PlaybackRequest.PlaybackSession.Original -> session.streamUrl
        }

        val mapper = ContentMetadataMapper()
        val metadata = mapper.metadata

        val contentType = playoutResponseData.playbackType
        val requestContentId = playoutResponseData.contentId
        val onDemand : Boolean = playoutResponseData.playbackType.isOnDemand
        // The content id is offered as asset name only for on-demand playback, and the user id
        // only for live playback; each is null otherwise.
        val onDemandContentId = if (onDemand) requestContentId else null
        val requestUserId = playoutResponseData.userId
        val liveUserId = if (playoutResponseData.playbackType.isLive) requestUserId else null
        metadata.assetName = this@ConvivaSessionTracker.metadataResolver.resolveAssetName(
            mediaItem = mediaItem,
            contentType = playoutResponseData.playbackType,
            adInsertionAssetName = onDemandContentId,
            whenInSpritesAssetName = liveUserId
        )
        // pendingAssetName is cleared so that a stale asset name from reportStreamChange is not pushed later.
        this@ConvivaSessionTracker.pendingAssetName = null
        // Only the first endpoint's name is reported; a missing asset or an empty endpoint list
        // leaves cdnName null.
        metadata.cdnName = playoutResponseData.asset?.endpoints?.firstOrNull()?.name
        metadata.streamType = contentType
        metadata.streamUrl = this@ConvivaSessionTracker.contentUrl
        // The resolver gets the streamType field stored by reportStreamChange, not this request's
        // playbackType.
        metadata.custom.putAll(
            from =
                this@ConvivaSessionTracker.metadataResolver.resolveForMainContent(
                    mediaItem = mediaItem,
                    playbackRequest = playoutResponseData,
                    sessionOptions = sessionOptions,
                    contentType =
                        this@ConvivaSessionTracker.streamType,
                    adInsertionMode = this@ConvivaSessionTracker.adInsertionMode,
                    adSource =
                        this@ConvivaSessionTracker
                            .adSource,
                )
        )
        // This updates the session created by reportStreamChange, so that call must already have
        // set sessionId.
        this@ConvivaSessionTracker.client.updateContentSession(
            sessionId = this@ConvivaSessionTracker.sessionId,
            contentMetaData = mapper,
        )
    }

    override fun reportMetadata(adConfig: VideoAdsConfigurationResponse?) {
        var map: Map<String, String>? =
            adConfig?.let { this@ConvivaSessionTracker.metadataResolver.resolveVacMetadata(it) }
        // An empty result is treated like null, so no update is sent when the configuration yields
        // no metadata.
        if (map.isNullOrEmpty()) map = null
        if (map != null) {
            val mapper = ContentMetadataMapper()
            mapper.metadata.custom.putAll(from = map)
            this@ConvivaSessionTracker.client.updateContentSession(
                sessionId = this@ConvivaSessionTracker.sessionId,
                contentMetaData = mapper
            )
        }

        return
    }

    override fun reportClientData(clientData: ClientData?) {
        // Null client data sends nothing.
        clientData ?: return
        val mapper = ContentMetadataMapper()
        mapper
            .metadata
            .custom.putAll(
                from =
                    this@ConvivaSessionTracker.metadataResolver.resolveClientMetadata(
                        clientData = clientData,
                    )
            )
        this@ConvivaSessionTracker.client.updateContentSession(
            sessionId = this@ConvivaSessionTracker.sessionId,
            contentMetaData = mapper
        )

        return
    }

    override fun reportPlayerState(state: PlayerState) {
        with(this@ConvivaSessionTracker) {
            activeSession?.setPlayerState(state)
            // The state is cached after it is forwarded, so endAdSession and reportAdUpdate can
            // replay it when focus moves between sessions.
            playerState = state
        }
    }

    override fun reportError(
        errorToReport: String,
        errorCode: Int,
    ) {
        when {
            // Errors are dropped when no content session is open.
            this@ConvivaSessionTracker.hasContentSession ->
                this@ConvivaSessionTracker.client.reportError(
                    sessionId = this@ConvivaSessionTracker.sessionId,
                    errorMessage = errorToReport,
                    severity = errorCode
                )

            else -> return
        }
    }

    override fun reportAdError(
        errorToReport: String,
        errorCode: Int,
        adData: AdData?,
        adBreak: AdBreakData,
    ) {
        // An ad error with no open ad session first opens one for this ad, so the error has a
        // session to go to. The state replay is skipped because the session is ended just below.
        if (this@ConvivaSessionTracker.hasActiveAdSession == false) {
            this@ConvivaSessionTracker.reportAdUpdate(
                adData = adData,
                adBreakData = adBreak,
                restoreState = false
            )
        }

        this@ConvivaSessionTracker.client.reportError(
            sessionId = this@ConvivaSessionTracker.adSessionId,
            errorMessage = errorToReport,
            severity = errorCode,
        )

        this@ConvivaSessionTracker.endAdSession()
    }

    override fun reportFlag(
        errorToReport: String,
        errorCode: Int,
        includeDefaultMetadata: Boolean,
    ) {
        // Default metadata reaches the content session before the error does. Any pending asset
        // name is flushed afterwards and cleared, as endContentSession also does.
        if (includeDefaultMetadata == true) {
            val mapper = ContentMetadataMapper()
            mapper.metadata.custom.putAll(from = this@ConvivaSessionTracker.metadataResolver.defaultMetadata())
            this@ConvivaSessionTracker.client.updateContentSession(
                sessionId = this@ConvivaSessionTracker.sessionId,
                contentMetaData = mapper
            )
        }
        if (this@ConvivaSessionTracker.hasContentSession != false) {
            this@ConvivaSessionTracker.client.reportError(
                sessionId = this@ConvivaSessionTracker.sessionId,
                errorMessage = errorToReport,
                severity = errorCode,
            )
        }

        val url = pendingAssetName
        if (url != null) {
            val mapper = ContentMetadataMapper()
            mapper.metadata.assetName = url

            this@ConvivaSessionTracker.client.updateContentSession(
                sessionId = this@ConvivaSessionTracker.sessionId,
                contentMetaData = mapper
            )
            this@ConvivaSessionTracker.pendingAssetName = null
        }
    }

    override fun reportStreamChange(
        applicationName: String,
        playbackType: ContentType,
        mediaItem: MediaItem?,
        viewerId: String,
    ) {
        // These fields are assigned before buildSessionPayload, which reads streamType and
        // viewerId.
        this@ConvivaSessionTracker.applicationName = applicationName
        this@ConvivaSessionTracker.streamType = playbackType
        this@ConvivaSessionTracker.viewerId = viewerId
        val builtMetadata = this@ConvivaSessionTracker.buildSessionPayload(
            applicationName = applicationName,
            contentType = playbackType,
            mediaItem = mediaItem
        )
        // The new id replaces sessionId, which later updates, errors and ad sessions all target.
        this@ConvivaSessionTracker.sessionId =
            this@ConvivaSessionTracker.client.createContentSession(
                contentMetaData = builtMetadata,
            )
        // contentSessionListener is set only when the client exposes a manager. The shared
        // clientMeasureInterface is attached to it, and reportPosition reads its timestamp.
        val manager = this@ConvivaSessionTracker.client.getPlayerStateManager()
        if (manager != null) {
            this@ConvivaSessionTracker.contentSessionListener = manager
            manager.setClientMeasureInterface(this@ConvivaSessionTracker.clientMeasureInterface)
            this@ConvivaSessionTracker.client.attachPlayer(
                sessionId = this@ConvivaSessionTracker.sessionId,
                playerStateListener = manager
            )
        }
    }

    override fun reportCdnSwitch(
        failoverUrl: String,
        failoverCdn: String,
        previouslyFailedCdns: List<PlaybackRequest.Cdn>,
        failover: Boolean,
    ) {
        // Only the names of the failed CDNs are passed to the resolver.
        var list = ArrayList<String>(previouslyFailedCdns.size)
        var iterator = previouslyFailedCdns.iterator()

        while (iterator.hasNext()) {
            val item = iterator.next().name
            list.add(element = item)
        }

        var map =
            this@ConvivaSessionTracker.metadataResolver.resolveFailoverMetadata(
                failoverStreamVariantData =
                    StreamUrl.create(
                        url = failoverUrl,
                        playbackType = this@ConvivaSessionTracker.streamType,
                    ),
                failedCdns = list,
                triggerCdnFailover = failover
            )

        with(this@ConvivaSessionTracker) {
            // The failover URL becomes contentUrl, so ad sessions opened later report it as their
            // stream URL.
            contentUrl = failoverUrl
        }

        val mapper = ContentMetadataMapper()
        mapper.metadata.streamUrl = failoverUrl
        mapper.metadata.cdnName = failoverCdn
        mapper.metadata.custom.putAll(from = map)

        this@ConvivaSessionTracker.client.updateContentSession(
            sessionId = this@ConvivaSessionTracker.sessionId,
            contentMetaData = mapper,
        )
    }

    override fun reportAdList(adBreaks: List<AdBreakData>) {
        // Example: breaks [empty, two ads] give true, while an empty list or a list of only empty
        // breaks gives false.
        this@ConvivaSessionTracker.hasAds =
            adBreaks.any(predicate = { adBreakData -> adBreakData.ads.isNotEmpty() })
    }

    override fun reportBufferLength(duration: Long) {
        val mapper = ContentMetadataMapper()
        // The given length is written into the duration field of the content metadata, and nothing
        // else is set.
        mapper.metadata.duration = duration

        this@ConvivaSessionTracker.client.updateContentSession(
            sessionId = this@ConvivaSessionTracker.sessionId,
            contentMetaData = mapper,
        )
    }

    override fun reportAdBreakEnd(adBreakData: AdBreakData) {
        val live = this@ConvivaSessionTracker.streamType.isLive
        when {
            // On live streams the break is not finished while a scheduled slate action is pending.
            // That action finishes the break once the playhead passes the cue end.
            live ->
                if (this@ConvivaSessionTracker.hasScheduledActions == false) {
                    this@ConvivaSessionTracker.finishAdBreak()
                }

            else -> {
                // Empty on-demand breaks got no client break start in reportAdBreak, so none is
                // finished here.
                val hasAdsInBreak = adBreakData.ads.isNotEmpty()
                if (hasAdsInBreak == false) {
                    return
                } else {
                    this@ConvivaSessionTracker.finishAdBreak()
                }
            }
        }
    }

    override fun reportAdEnd(
        adData: AdData,
        adBreakData: AdBreakData,
    ) {
        // An ad end without a matching start still gets a session opened and then closed, so that
        // the ad is reported.
        if (this@ConvivaSessionTracker.hasActiveAdSession == false) {
            this@ConvivaSessionTracker.reportAdUpdate(
                adData = adData,
                adBreakData = adBreakData,
                restoreState = true
            )
        }
        this@ConvivaSessionTracker.endAdSession()
        // Slate case: an ad session is reopened for the rest of the cue, and the break finishes at
        // startTime + cueDuration. Example: a startTime of 60000 and a cueDuration of 30000
        // schedule the finish at 90000, which reportPosition or reportSeek fires once the playhead
        // reaches it.
        if (this@ConvivaSessionTracker.shouldInjectSlate(adData = adData, adBreakData = adBreakData) != false) {
            val startTime = adBreakData.startTime
            val cueDuration = adBreakData.cueDuration
            val slateEnd = startTime + cueDuration!!

            nativeLogger.debug(
                msg = "Incomplete ad break. Injecting slate " + "after " +
                        slateEnd +
                        " (" +
                        adBreakData.startTime + " + " +
                        adBreakData.cueDuration +
                        ")",
            )

            this@ConvivaSessionTracker.startAdSessionForBreak(adBreakData = adBreakData)
            val action = ConvivaSessionTracker.ScheduledAction(
                triggerPosition = slateEnd,
                handler = {
                    this@ConvivaSessionTracker.nativeLogger.debug(
                        msg = "Position reached, ending ad break",
                    )
                    this@ConvivaSessionTracker.finishAdBreak()
                },
            )
            this@ConvivaSessionTracker.scheduledActions.add(element = action)
        }
    }

    /**
     * True until reportStreamChange stores a content session id, and true again after
     * endContentSession resets it.
     */
    override val canStartSession: Boolean
        get() = this@ConvivaSessionTracker.sessionId == ConvivaTrackerImpl.noSessionId

    override fun pauseSession() {
        // The client call is made only when the content listener is in focus; during an ad
        // session, or while activeSession is null, it is skipped.
        val active = this@ConvivaSessionTracker.activeSession
        val session = if (active == this@ConvivaSessionTracker.contentSessionListener) {
            active
        } else {
            null
        }
        if (session != null) this@ConvivaSessionTracker.client.endAdBreak(
            sessionId = this@ConvivaSessionTracker.sessionId,
            currentPlayerStateListener = session
        )
    }

    override fun reportSeek(position: Long) {
        // The range starts at the last reported position, so a forward seek fires every action it
        // jumps over, while a backward seek gives an empty range. The timestamp itself is not
        // updated here.
        this@ConvivaSessionTracker.expireScheduledActions(
            range = clientMeasureInterface.timestamp..position,
        )

        // The position goes to the content listener whether or not that listener is in focus.
        val session = contentSessionListener
        if (session != null) {
            session.setPosition(position = position)
        }
    }

    override fun resumeSession() {
        // Same check as pauseSession: cleanupPlayer is called only when the content listener is
        // the active session.
        val active = this@ConvivaSessionTracker.activeSession
        val session =
            if (active == this@ConvivaSessionTracker.contentSessionListener) {
                active
            } else {
                null
            }
        if (session != null) {
            this@ConvivaSessionTracker.client.cleanupPlayer(
                sessionId = this@ConvivaSessionTracker.sessionId,
                playerStateListener = session,
            )
        }
    }

    override fun reportDroppedFrames(playhead: Long) {
        // The playhead goes to the content listener's stop call; nothing happens when there is no
        // content listener.
        val session = contentSessionListener
        if (session != null) {
            session.stop(position = playhead)
        }
    }

    /**
     * pollInterval is 5 seconds in milliseconds, that is 5000, and shouldInjectSlate compares it
     * with cueOverflow.
     */
    internal companion object {
        /**
         * Minimum cue overflow of a live ad break for which a slate is injected after its last ad.
         */
        private val pollInterval =
            5.seconds.inWholeMilliseconds
    }

}
