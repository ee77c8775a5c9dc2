package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AdvertisingConfiguration
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.scte35Parser.Scte35ParseException
import com.sky.core.player.sdk.ads.StubAdBreakData
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.util.AdCueParser

import com.sky.core.player.addon.common.adbreak.AdBreakData
import common.AdCue
import com.sky.core.player.addon.common.adbreak.AdPosition
import common.AdvertisingSettings
import common.AdvertisingStateHandler
import com.sky.core.player.addon.common.data.ClientData
import common.MediaTailorSettings
import common.NoOpAdvertisingSettings
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import common.SpliceCommandType
import common.YoSpaceSettings
import common.copy

import kotlin.Pair
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Works out ad state for one session, turns in-stream SCTE-35 signals into CSAI ad breaks with
 * per-placement slot numbers, and asks the addon manager for ad break data for a playout response.
 */
internal class SessionAdManagerImpl(
    private var sessionItem: SessionItem,
    private val sessionMetadata: SessionMetadata,
    private val addonManager: AddonManager,
    private val coreInjector: DIAware,
) : SessionAdManager {

    private val configuration: Configuration = coreInjector.direct.instance()
    private val advertisingConfiguration: AdvertisingConfiguration = coreInjector.direct.instance()
    private val displayDims: Pair<Int, Int> = coreInjector.direct.instance(tag = "DISPLAY_DIMS")
    /**
     * The hash code keeps log tags of different instances apart.
     */
    private val tag = "SessionAdManager#${hashCode()}"
    /**
     * These getters read sessionMetadata on every access, so later changes to its metadata are
     * seen.
     */
    private val assetMetadata get() = sessionMetadata.assetMetadata
    private val userMetadata get() = sessionMetadata.userMetadata
    private val adCuePlacementPositions = mutableSetOf<Long>() // placement positions already seen, used to calculate slot numbers
    /**
     * Holds the slot sent for the current cue; it starts at 1 and moves on only after a new
     * placement position has been handled.
     */
    private var csaiSlotIdSequence = 1

    /**
     * With an override, the injected configuration is copied with a strategy lambda that returns
     * the override; otherwise the injected instance is returned as is.
     */
    private fun getAdvertisingConfiguration(options: SessionOptions): AdvertisingConfiguration {
        return options.advertisingStrategyOverride?.let { strategyOverride ->
            advertisingConfiguration.copy(advertisingStrategy = { strategyOverride })
        } ?: advertisingConfiguration
    }

    /**
     * NoOp settings map to the VelnoDex state as well.
     */
    private fun AdvertisingSettings.toSessionSate(): SessionStateCode = when (this) {
        is MediaTailorSettings -> SessionStateCode.MediaTailor
        is YoSpaceSettings, NoOpAdvertisingSettings -> SessionStateCode.VelnoDex
    }

    /**
     * Builds a one-element list holding a stub break made from the cue, with no addon call and no
     * change to the slot sequence.
     */
    private fun stubAdCue(adCue: AdCue) = mutableListOf<AdBreakData>(StubAdBreakData.createStubAdBreakData(adCue))

    /**
     * The addon manager is told of the cue before any ads are requested for it.
     */
    private suspend fun processAdCue(adCue: AdCue, ssaiAds: MutableList<NonLinearAdData>) = buildList<AdBreakData> {
        addonManager.onAdCueProcessed(adCue)

        val data = try {
            // The duration is sent as whole seconds, truncated, so a cue of 30500 ms goes as "30".
            addonManager.getInstreamCSAIAds(
                AdvertisingStateHandler(
                    videoId = adCue.cueId ?: "",
                    duration = adCue.durationMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds.toString(),
                    slot = csaiSlotIdSequence.toString(),
                    payload = adCue.timedMetadata?.payload
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the general catch below does not hide coroutine
            // cancellation.
            throw e
        } catch (e: Exception) {
            // Any other failure gives an empty break, so the cue still records its placement and
            // moves the slot on.
            AdBreakData(listOf(), listOf()).also {
                "Error retrieving Scte35 ads for ${sessionItem.assetType}, ad break is empty!".also { message -> }
            }
        }
        // Non-linear ads go into the caller's list even when no linear break remains after
        // filtering.
        ssaiAds.addAll(data.nonLinearAds)
        // Pre-roll breaks are dropped, and each remaining break is copied with the cue's start
        // time and duration.
        val adBreaks = data.adBreaks.filter {
            it.placement?.position != AdPosition.PreRoll
        }.map { copy(it, startTime = adCue.startTime, duration = adCue.durationMs) }

        addAll(adBreaks)

        // A repeat cue at the same start time reuses the current slot. For example, cues at 10 and
        // 10 both get slot 1, and a later cue at 40 gets slot 2.
        if (!adCuePlacementPositions.contains(adCue.startTime)) {
            adCuePlacementPositions.add(adCue.startTime)
            // advances the slot id by one for each new placement position
            csaiSlotIdSequence = (csaiSlotIdSequence or 1) + (csaiSlotIdSequence and 1)
        }
    }

    /**
     * Gives an empty list when parsing fails, when the signal yields no cue, or when the cue is
     * not a usable time signal.
     */
    @Throws(NetworkApiException::class)
    override suspend fun getCSAIAdsFromScte35(
        data: Pair<Long, String>,
        isFreeview: Boolean,
        ssaiAds: MutableList<NonLinearAdData>
    ): List<AdBreakData> =
        buildList {
            try {
                val parser: AdCueParser = coreInjector.direct.instance()
                // A null parse result ends the builder with an empty list.
                val adCue = parser.parseSignal(data) ?: return@buildList
                // Other splice command types and negative start times are ignored.
                if (adCue.type != SpliceCommandType.TIME_SIGNAL || adCue.startTime < 0) {
                    return@buildList
                }

                "FOUND AD BREAK IN STREAM: $adCue".also { message -> }

                // Non-Freeview sessions get a stub break; only Freeview goes through the addon
                // CSAI lookup.
                if (!isFreeview) {
                    addAll(stubAdCue(adCue))
                } else {
                    addAll(processAdCue(adCue, ssaiAds))
                }
            } catch (e: Scte35ParseException) {
                "generateAdCue failed for signal $data".also { message -> }
            }
        }

    /**
     * An SSAI configuration for the asset type takes precedence over Freewheel data, and null
     * means neither applies.
     */
    override fun getSessionStateCode(
        playoutResponse: PlayoutResponse,
        sessionOptions: SessionOptions
    ): SessionStateCode? {
        val ssaiConfiguration =
            configuration.ssaiConfigurationProvider?.configurationForType(playoutResponse.assetType.toCommon())
        // Freewheel data counts only when both user and asset metadata are present.
        val freewheel = playoutResponse.thirdPartyData?.freewheel.takeIf { userMetadata != null && assetMetadata != null }
        return when {
            ssaiConfiguration != null -> ssaiConfiguration.toSessionSate()
            freewheel != null -> SessionStateCode.FW
            else -> null
        }
    }

    /**
     * Session item and options are converted to the common forms, together with the configuration
     * after any strategy override.
     */
    override fun initialiseAdvertAddons(sessionItem: SessionItem, sessionOptions: SessionOptions, clientData: ClientData?) {
        addonManager.initialiseAdvertAddons(
            sessionItem.toCommon(),
            sessionOptions.toCommonSessionOptions(),
            clientData,
            getAdvertisingConfiguration(sessionOptions)
        )
    }

    /**
     * Calls the callback for each emission, including ones that are not ad break data, then
     * returns the first AdBreakData paired with the response. Upstream errors yield the response
     * paired with an empty break.
     */
    override suspend fun obtainAdBreakData(
        playoutResponse: PlayoutResponse,
        isPrefetch: Boolean,
        callback: () -> Unit
    ): Pair<PlayoutResponse, AdBreakData> {
        val clientData by ClientDataDelegate(sessionMetadata)
        // Items other than OVP or download items use an empty content id. Casts are written out
        // because sessionItem is a var.
        val contentId = when (sessionItem) {
            is OvpSessionItem -> (sessionItem as OvpSessionItem).contentId
            is DownloadSessionItem -> (sessionItem as DownloadSessionItem).item.contentId
            else -> ""
        }
        val responseData = playoutResponse.toCommon(playoutResponse.assetType)
        return addonManager.fetchAds(clientData, assetMetadata, responseData, contentId, isPrefetch)
            .onEach { callback() }
            .filterIsInstance<AdBreakData>()
            .map { adBreakData -> playoutResponse to adBreakData }
            .catch { emit(playoutResponse to AdBreakData(listOf(), listOf())) }
            .first()
    }
}
