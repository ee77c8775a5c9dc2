/*
 * Builds player media sources from playout responses and keeps a fallback list of CDNs for the
 * most recent response. createFromPlayoutResponse always plays from the first endpoint and, when
 * asked, records the response and the remaining endpoints ordered by priority. takeNextCdn then
 * removes those one at a time and rebuilds a source for the stored response, and hasAvailableCdns
 * tells whether any remain, so a storing call must come before takeNextCdn can return anything.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.comcast.helio.api.player.PlayerComponentFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.model.PlaybackType
import dash.DashSource
import dash.DownloadMediaSource
import dash.PrefetchMediaSource
import java.util.concurrent.atomic.AtomicInteger
import logging.createLogTag
import logging.d
import media.PlayerMediaSource
import ovp.Cdn
import ovp.DownloadResponse
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import progressive.Mp4MediaSource
import x3.f0_2

@Instrumented
class MediaFactory(
    private val downloadCache: e4.c_2.c_3,
    private val prefetchCache: e4.c_2.c_3,
) {
    /**
     * Each instance takes a distinct number from the shared counter, e.g. the first is
     * MediaFactory#1, so log lines from separate factories can be told apart.
     */
    private val tag = "MediaFactory#${nextId.getAndIncrement()}"
    private val logTag = createLogTag(this, tag)

    private var latestResponse: PlayoutResponse? = null
    private val cdnList: MutableList<Cdn> = mutableListOf()

    init {
        println("$tag created")
    }

    private fun List<Cdn>.formatCdnList() = joinToString(separator = "\n") { "    ${it.url}" }

    /**
     * Chooses the source class by playback type and transport; any unsupported combination throws
     * IllegalArgumentException.
     */
    private fun createMediaSource(
        playerComponentFactory: PlayerComponentFactory,
        url: String,
        playoutResponse: PlayoutResponse
    ): PlayerMediaSource {
        return when (playoutResponse.playbackType) {
            PlaybackType.Download -> {
                // Throws ClassCastException if a Download-typed response is not a
                // DownloadResponse.
                val downloadPlayoutResponse = playoutResponse as DownloadResponse
                // A stream-keys value such as 0.1.2,0.2.0 becomes two keys built from (0,1,2) and
                // (0,2,0); a missing value gives an empty list, while a part with fewer than three
                // numbers or a non-numeric one throws.
                val downloadStreamKeys = downloadPlayoutResponse.metadata?.get("stream-keys")?.split(",")?.map {
                    it.split(".").let { (periodIndex, groupIndex, streamIndex) ->
                        f0_2(Integer.parseInt(periodIndex), Integer.parseInt(groupIndex), Integer.parseInt(streamIndex))
                    }
                }?.toList() ?: emptyList()

                when (downloadPlayoutResponse.asset?.format?.transport) {
                    "DASH" -> DownloadMediaSource(playerComponentFactory, downloadCache, downloadStreamKeys, url)
                    else -> throw IllegalArgumentException("Unsupported transport specified for asset $downloadPlayoutResponse")
                }
            }
            else -> {
                when (playoutResponse.asset?.format?.transport) {
                    "DASH" -> DashSource(url)
                    "MP4" -> Mp4MediaSource(url)
                    else -> throw IllegalArgumentException("Unsupported transport specified for asset $playoutResponse")
                }
            }
        }
    }

    fun createFromPlayoutResponse(
        playerComponentFactory: PlayerComponentFactory,
        response: PlayoutResponse,
        urlTransformer: ((url: String, redirectUrlPrefix: String?) -> String),
        storeAvailableCdns: Boolean
    ): PlayerMediaSource {
        logTag.d { "fromPlayoutResponse: ${response.contentId}, storeAvailableCdns=$storeAvailableCdns" }

        if (storeAvailableCdns) {
            latestResponse = response

            // By default use the primary CDN, and store the other CDNs, ordered by priority, for later use
            val availableCdns = response
                .asset?.endpoints
                ?.drop(1)?.sortedBy { it.priority }

            // If the asset has no endpoints the previous fallback list is kept even though
            // latestResponse was replaced.
            if (availableCdns != null) {
                cdnList.clear()
                cdnList.addAll(availableCdns)
            }
        }

        val selectedCdn = response.asset?.endpoints?.firstOrNull()
        // The transformer receives the stream URL and the first endpoint's URL as prefix, or null
        // when there are no endpoints.
        val mediaUrl = urlTransformer(response.session.streamUrl, selectedCdn?.url)

        logTag.d { "available CDNs:\n${cdnList.formatCdnList()}" }

        return createMediaSource(playerComponentFactory, mediaUrl, response)
    }

    fun createPrefetchMediaSource(
        playerComponentFactory: PlayerComponentFactory,
        response: PlayoutResponse,
        streamUrl: String,
    ): PlayerMediaSource? {
        return when (response.asset?.format?.transport) {
            "DASH" -> PrefetchMediaSource(playerComponentFactory, prefetchCache, emptyList(), streamUrl)
            else -> throw IllegalArgumentException("Unsupported transport specified for asset $response")
        }
    }

    /**
     * Returns null when no response was stored or the list is exhausted; otherwise removes the
     * head, so each CDN is handed out once, and builds the source from that CDN's URL directly,
     * without the URL transformer.
     */
    fun takeNextCdn(playerComponentFactory: PlayerComponentFactory): Pair<Cdn, PlayerMediaSource>? {
        val playoutResponse = latestResponse ?: return null

        if (cdnList.isEmpty()) {
            return null
        }

        val cdn = cdnList.removeAt(0)

        return Pair(
            cdn,
            createMediaSource(
                playerComponentFactory,
                cdn.url,
                playoutResponse
            )
        )
    }

    fun hasAvailableCdns(): Boolean = cdnList.isNotEmpty()

    companion object {
        private val nextId = AtomicInteger(1)
    }
}
