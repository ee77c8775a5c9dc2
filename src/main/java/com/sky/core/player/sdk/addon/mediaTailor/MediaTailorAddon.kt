/*
 * Rewrites a playback request so its ads URL goes through the configured proxy host, starts an ad
 * session from the video-ads configuration, and swaps in the resolved stream URL once playback
 * starts. buildSSAIBootstrapUrl creates the session, and sessionDidStart, the playhead, seek,
 * heartbeat and quartile callbacks forward to it through one shared nullable field. initialise
 * should run earlier, because it sets the non-linear flag that is read when the session is
 * created. A failed URL resolution or the end of the session stops and clears it, after which the
 * forwarding callbacks do nothing.
 */
package com.sky.core.player.sdk.addon.mediaTailor

import com.sky.core.player.addon.common.util.UrlEncoder
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.SsaiAddon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdQuartileListener
import com.sky.core.player.addon.common.adbreak.AdSource
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.util.UrlComponents
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlayerExitReason
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.addon.common.playback.flattenParameters
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.MediaTailorBootstrapParams
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import com.sky.core.player.sdk.addon.di.AddonDiModule
import org.kodein.di.instance

/**
 * Addon that modifies the outgoing playback request so that the stream is served via MediaTailor,
 * and manages the MediaTailor session for it.
 */
internal class MediaTailorAddon(
    configuration: AdSource.MediaTailor,
    preferredMediaType: String,
    injector: AddonDiModule,
) : Addon, AdQuartileListener, SsaiAddon {

    private companion object {
        /**
         * Minimum gap in wall-clock milliseconds between two heartbeats.
         */
        private const val heartbeatIntervalMillis = 4000L
    }

    private val host = configuration.proxyEndpoint
    private var includeNonLinear = false

    private var session: MediaTailorSession? = null
    /**
     * Stays null until the first heartbeat and is then read as 0, so the first check passes for
     * any realistic current time.
     */
    private var lastHeartbeatTime: Long? = null

    private val mediaTailorAdvertServiceFactory: MediaTailorAdvertServiceFactory by injector.di.instance(arg = configuration.proxyEndpoint.orEmpty())

    private val urlEncoder: UrlEncoder by injector.di.instance()

    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")

    private val adInsertionErrorDispatcher: AdInsertionErrorDispatcher by injector.di.instance(arg = preferredMediaType)

    override val name: String
        get() = "mediaTailor"

    override fun buildSSAIBootstrapUrl(
        assetId: String,
        clientData: ClientData,
        playoutResponseData: PlaybackRequest,
        vac: VideoAdsConfigurationResponse?,
    ): PlaybackRequest {
        UrlComponents(playoutResponseData.session.streamUrl).let {
            val path = it.path
            if (vac?.mtConfig != null && path != null) {
                val adsUrl = "https://$host/$path?mt.config=${vac.mtConfig}"
                // The session is replaced on the same request object that is returned, so callers
                // holding it see the change too.
                playoutResponseData.session = playoutResponseData.session.withAds(playoutResponseData.session.streamUrl, adsUrl)

                startSession(vac, it.authority)
            }
        }

        return playoutResponseData
    }

    private fun startSession(vacResponse: VideoAdsConfigurationResponse, authority: String?) {
        val slotLevelParams = vacResponse.slotParameters?.flattenParameters(false) ?: emptyMap()
        // distinct drops only identical key-value pairs, so a key with different values can appear
        // more than once. groupBy keeps them in order and the first one wins, so global parameters
        // beat keyValues, which beat slot parameters. Example: global a=1 and slot a=2 give a=1.
        val allKeyValues = (
            vacResponse.globalParameters.asSequence() +
                vacResponse.keyValues.asSequence() +
                slotLevelParams.asSequence()
            ).distinct()

        val params = MediaTailorBootstrapParams(
            allKeyValues
                .groupBy({ it.key }, { it.value })
                // only the first value of a key is used
                .mapValues { urlEncoder.encode(it.value.first()) }
                .mapKeys { urlEncoder.encode(it.key) },
            authority?.let { mapOf("origin_domain" to urlEncoder.encode(it)) } ?: emptyMap(),
        )
        session = mediaTailorAdvertServiceFactory.createSession(params, includeNonLinear)
    }

    /**
     * Runs on the injected async scope. It returns the request unchanged when there is no ads URL
     * or no session.
     */
    override fun sessionDidStart(playoutResponseData: PlaybackRequest): Deferred<PlaybackRequest> = scope.async {
        val url = playoutResponseData.session.adsUrl
        val mediaTailorSession = session
        if (url == null || mediaTailorSession == null) {
            return@async playoutResponseData
        }
        // Only an SSAI-modified session carries the original session needed for the query copy and
        // the fallback.
        val ssaiSession = when (val playbackSession = playoutResponseData.session) {
            is PlaybackRequest.PlaybackSession.Original -> return@async playoutResponseData
            is PlaybackRequest.PlaybackSession.SSAIModified -> playbackSession
        }
        var result = playoutResponseData
        runCatching {
            // Fetch session to get the stream cdn
            mediaTailorSession.resolveUrl(url)
        }.onSuccess { resolvedUrl ->
            var newStreamUrl = resolvedUrl
            // Keep the original stream's query on the resolved stream url
            UrlComponents(ssaiSession.originalSession.streamUrl).query?.let { query ->
                UrlComponents(resolvedUrl).appendQuery(query).url?.let {
                    newStreamUrl = it
                }
            }
            // The stream URL becomes the resolved one, while the ads URL stays the bootstrap URL.
            playoutResponseData.session = ssaiSession.withAds(newStreamUrl, url)
            result = playoutResponseData
        }.onFailure {
            // Fall back to the original session and release the MediaTailor session
            playoutResponseData.session = ssaiSession.originalSession
            result = playoutResponseData
            // Once cleared, later playhead, heartbeat and quartile callbacks become no-ops.
            session?.stop()
            session = null
            adInsertionErrorDispatcher.onSessionRelease()
        }

        result
    }

    override fun playbackCurrentTimeChanged(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long?) {
        // Forwards the playhead including ad time; the value without SSAI is ignored.
        session?.updatePlayhead(currentTimeInMillis)
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        session?.updatePlayhead(positionInMs)
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        // Heartbeats are sent at most once per interval
        val now = Date().time
        // Example: with the last heartbeat at 10000, a call at 13000 is skipped because the gap is
        // 3000, and a call at 14000 sends one. abs also lets a backward clock jump of at least the
        // interval trigger a heartbeat.
        if (abs(now - (lastHeartbeatTime ?: 0L)) >= heartbeatIntervalMillis) {
            lastHeartbeatTime = now
            session?.sendHeartbeat()
        }
    }

    override fun onQuartileEvent(quartile: QuartileEvent, adData: AdData, adBreak: AdBreakData) {
        session?.onQuartileEvent(quartile, adData, adBreak)
    }

    override fun initialise(
        sessionType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientData: ClientData?,
    ): Boolean {
        // startSession reads includeNonLinear when the session is created, so this must run before
        // buildSSAIBootstrapUrl to take effect.
        includeNonLinear = sessionOptions?.isAdsOnPauseEnabled ?: false
        // Downloads are declined; every other content type is accepted.
        return when (sessionType) {
            ContentType.Download -> false
            else -> true
        }
    }

    override fun sessionDidEnd(reason: PlayerExitReason) {
        // Clearing the session lets a later bootstrap build a fresh one.
        session?.stop()
        session = null
    }
}
