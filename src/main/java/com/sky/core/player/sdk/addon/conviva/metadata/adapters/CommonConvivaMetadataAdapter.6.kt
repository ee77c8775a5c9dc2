/*
 * Builds the key-value maps reported as Conviva metadata from one snapshot of player, content and
 * ad state. A caller fills a CommonData with every value at once, then reads playbackMetrics,
 * contentMetadata or adMetadata. Each map is built on first read from the snapshot's read-only
 * fields and cached, so later reads return the same result. CommonData shares nothing mutable; the
 * maps depend only on its constructor values, the helpers it calls and the NativeConvivaKeys
 * constants.
 */
package com.sky.core.player.sdk.addon.conviva.metadata.adapters

import com.sky.core.player.sdk.addon.conviva.CustomEvent
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.data.NativeConvivaKeys
import com.sky.core.player.sdk.addon.conviva.putAndDefaultToNA
import com.sky.core.player.sdk.addon.conviva.putIfTrue
import com.sky.core.player.sdk.addon.conviva.putUnlessNull
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import model.Cdn
import model.LinearAdBreak
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import model.SessionItem2
import com.sky.core.player.addon.common.data.ClientData
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Implements AddonMetadataAdapter around a player name and viewer id passed at construction; the
 * nested CommonData takes its own copies of both.
 */
class CommonConvivaMetadataAdapter(
    private val playerName: String,
    private val viewerId: String,
) : AddonMetadataAdapter {

    /**
     * Immutable input record for the metadata maps: every value is fixed at construction, so a
     * change in player state needs a new CommonData.
     */
    class CommonData(
        val playerName: String,
        val viewerId: String,
        val playerInfo: Map<String, Any>,
        val renderedFrameRateFps: Int,
        val playHeadTime: Long,
        val isLive: Boolean,
        val isOfflinePayback: Boolean,
        val assetMetadata: MediaItem?,
        val assetDurationInSeconds: Long?,
        val assetDurationInMillis: Long?,
        val durationChangedMetadata: Map<String, Any>,
        val commonSessionItem: SessionItem2,
        val serviceKey: String?,
        val contentId: String?,
        val applicationVersion: String,
        val applicationBuildVersion: String?,
        val encodingInfo: String?,
        val playerErrorMetadata: ConvivaMetadata.PlayerErrorMetadata?,
        val addonErrorMetadata: ConvivaMetadata.AddonErrorMetadata?,
        val contentStreamUrl: String?,
        val availableCdns: List<Cdn>,
        val failedCdns: List<Cdn>,
        val failoverCdn: String?,
        val userMetadata: ClientData?,
        val droppedFrames: Int,
        val currentBitrateKbps: Int,
        val externalDisplayEventMetadata: Pair<CustomEvent, Map<String, Any>>?,
        val adBreak: AdBreakData?,
        val adData: AdData?,
        val prefetchStage: PrefetchStage,
        val playoutResponseData: PlaybackRequest?,
        val deviceHealthMetadata: Map<String, Any>?,
    ) {
        /**
         * Two fixed entries, play head time and rendered frame rate; both source fields are
         * non-null, so the map never holds a null value.
         */
        val playbackMetrics: Map<String, Any> by lazy {
            mapOf(
                NativeConvivaKeys.PLAYBACK_METRIC_PLAY_HEAD_TIME to playHeadTime,
                NativeConvivaKeys.PLAYBACK_METRIC_RENDERED_FRAMERATE to renderedFrameRateFps,
            )
        }

        /**
         * Keys put with plain put, such as DURATION, are present even when their value is null,
         * since the map allows null values.
         */
        val contentMetadata: Map<String, Any?> by lazy {
            mutableMapOf<String, Any?>().apply {
                putUnlessNull(NativeConvivaKeys.STREAM_URL, contentStreamUrl)
                put(NativeConvivaKeys.IS_LIVE, isLive)
                putIfTrue(NativeConvivaKeys.IS_OFFLINE_PLAYBACK, isOfflinePayback)
                put(NativeConvivaKeys.PLAYER_NAME, playerName)
                put(NativeConvivaKeys.VIEWER_ID, viewerId)
                put(NativeConvivaKeys.DURATION, assetDurationInSeconds)
                put("outofhome", "true")
                put(NativeConvivaKeys.INITIAL_CONNECTION_TYPE, "NA")
                put(NativeConvivaKeys.CONTENT_ASSET_NAME, getContentAssetName())
                putUnlessNull(NativeConvivaKeys.PREFETCH, prefetchStage.raw)
                putUnlessNull(NativeConvivaKeys.DEFAULT_RESOURCE, getDefaultCdnName())
            }
        }

        /**
         * Per-ad metadata; empty whenever no ad break is set, and only reports ad details when
         * adData is also present.
         */
        val adMetadata: Map<String, Any?> by lazy {
            mutableMapOf<String, Any?>().apply {
                // These fields need to be added only if an ad is playing
                if (adBreak == null) return@apply

                putUnlessNull(NativeConvivaKeys.METADATA_STREAM_URL, getAdStreamUrl())
                putUnlessNull(
                    NativeConvivaKeys.METADATA_ASSET_NAME,
                    if (adData == null) "Slate" else adData.name
                )
                put(NativeConvivaKeys.IS_LIVE, isLive)
                putUnlessNull(NativeConvivaKeys.METADATA_DEFAULT_RESOURCE, getDefaultCdnName())
                put(NativeConvivaKeys.METADATA_ENCODED_FRAMERATE, renderedFrameRateFps)
                put(NativeConvivaKeys.AD_TECHNOLOGY, getAdTechnologyType(adBreak))
                put(NativeConvivaKeys.AD_IS_SLATE, isSlate(playbackType, adData))
                put(NativeConvivaKeys.AD_STITCHER, adStitcher(adBreak.adSource().stitcher))
                put(NativeConvivaKeys.AD_MANAGER_NAME, adData?.adSystem ?: "NA")
                put(NativeConvivaKeys.AD_MANAGER_VERSION, "NA")
                put(NativeConvivaKeys.AD_CATEGORY, adData?.creativeInfo?.advertiserCategory ?: "NA")
                put(NativeConvivaKeys.AD_CLASSIFICATION, "NA")
                put(NativeConvivaKeys.AD_SESSION_START_EVENT, "NA")
                put(NativeConvivaKeys.AD_UNIT_NAME, "NA")
                put(NativeConvivaKeys.SERIAL_NUMBER, userMetadata?.serialNumber ?: "NA")
                putUnlessNull("coppaApplies", getCoppaApplies()?.toString())
                putUnlessNull("outofhome", "true")

                // These fields need to be added only if ad data is available
                if (adData != null) {
                    // adData is a read-only property, so after the null check it is smart-cast and
                    // its fields can be read directly.
                    val adInfo = adData.creativeInfo
                    put(NativeConvivaKeys.AD_SYSTEM, adData.adSystem.orDefault())
                    put(
                        NativeConvivaKeys.METADATA_DURATION,
                        adData.durationMillis.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
                    )
                    put(
                        NativeConvivaKeys.FIRST_AD_ID, adInfo?.id ?: adData.adId
                    )
                    putAndDefaultToNA(NativeConvivaKeys.FIRST_AD_SYSTEM, adData.adSystem)
                    if (adData.apiFramework != null) {
                        // Any non-null apiFramework yields the fixed value "brightline"; the
                        // framework's own value is not copied.
                        put("apiFramework", "brightline")
                    }
                    putAndDefaultToNA("MarketUnifiedAdId", getProgrammaticAdId(adData))
                    // These creative fields are written with plain put, so their keys appear,
                    // possibly with null values, whenever creative info exists.
                    if (adInfo != null) {
                        put("fwplayerprofile", adInfo.fwPlayerProfile)
                        put("caid", adInfo.caid)
                        put("am_abvrtd", adInfo.amAbvrtd)
                        put("am_abtestid", adInfo.amAbTestId)
                        put("dealid", adInfo.dealId)
                        put("dealtype", adInfo.dealType)
                        put("renditionID", adInfo.renditionId)
                        putAndDefaultToNA("videoformat", adData.videoFormat)
                    }
                    // A sequence from creative info wins; otherwise one is derived from the ad
                    // data.
                    put("c3.ad.sequence", adInfo?.sequence ?: deriveAdSequence(adData))
                    putAndDefaultToNA("c3.ad.advertiserId", adInfo?.advertiserId)
                    putAndDefaultToNA("c3.ad.campaignName", adInfo?.campaignName)

                    putAndDefaultToNA("vcid2", adInfo?.vcid2)
                    putUnlessNull(NativeConvivaKeys.AD_ID, adInfo?.id ?: adData.adId)
                    // Position likewise prefers creative info and falls back to a value derived
                    // from the break and the ad.
                    putUnlessNull(NativeConvivaKeys.AD_POSITION, adInfo?.position ?: deriveAdPosition(adBreak, adData))
                    putAndDefaultToNA(
                        NativeConvivaKeys.AD_MEDIA_FILE_API_FRAMEWORK,
                        adInfo?.mediaFileApiFramework?.takeIf { it.isNotBlank() }
                    )
                    putAndDefaultToNA("c3.ad.creativeName", adInfo?.creativeName ?: adData.name)
                    putAndDefaultToNA("c3.ad.breakId", adInfo?.breakId)
                    putAndDefaultToNA("c3.ad.advertiser", adInfo?.advertiser)
                    putAndDefaultToNA("c3.ad.advertiserCategory", adInfo?.advertiserCategory)

                    if (adBreak is LinearAdBreak) {
                        // Safe calls mean a missing playback request or content source leaves
                        // bootstrapUrl null.
                        val bootstrapUrl = playoutResponseData?.contentSource?.resolveUrl()
                        putUnlessNull("bootstrapurl", bootstrapUrl)
                        putUnlessNull("sourceurl", contentStreamUrl)
                    }
                }
                // Added last, so any player-info key that matches a key set above replaces the
                // earlier value.
                putAll(playerInfo)
            }.toMap()
        }
    }

}
