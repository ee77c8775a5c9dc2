/*
 * Fetches client-side inserted adverts as a VMAP response, parses it into ad breaks and non-linear
 * ads, and turns later player ad callbacks into tracking events. initialise must run first, since
 * it decides whether non-linear ads are kept. getCSAIAdverts or getCSAIAdvertsWithVAC then builds
 * a request, fetches and parses it through the interactor and parser, and caches the results in
 * two lists. Each player callback looks up its cached break or ad by position index or identifier
 * and fires the tracking call on a coroutine in the injected async scope, so callbacks whose item
 * is not cached send nothing. Request and parse failures are logged, passed to the error
 * dispatcher and turned into an empty result.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.util.UrlEncoder
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.CsaiAdvertsAddon
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakDataHolder
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdEventListener
import com.sky.core.player.addon.common.adbreak.AdQuartileListener
import com.sky.core.player.addon.common.adbreak.NonLinearAdData
import com.sky.core.player.addon.common.adbreak.QuartileEvent
import com.sky.core.player.addon.common.ads.EventType
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.util.Logger
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.VideoAdsConfigurationResponse
import com.sky.core.player.sdk.addon.AdInsertionErrorDispatcher
import com.sky.core.player.sdk.addon.di.AddonDiModule
import com.sky.core.player.sdk.addon.vmap.VmapParser
import com.sky.core.player.sdk.addon.freewheel.service.FreewheelInteractor
import com.sky.core.player.sdk.addon.freewheel.service.InteractorArgs
import com.sky.core.player.sdk.addon.freewheel.vast.FreewheelUrlBuilder
import com.sky.core.player.sdk.addon.freewheel.vast.VastAdData
import com.sky.core.player.sdk.addon.freewheel.vast.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.vast.VmapNonLinearAdData
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.instance

internal class FreewheelAddon(
    private val configuration: FreewheelConfiguration?,
    private val bootstrapTimeout: Long,
    private val impressionTimeout: Long,
    private val preferredMediaType: String,
    private val injector: AddonDiModule
) : Addon,
    AdEventListener,
    AdQuartileListener,
    CsaiAdvertsAddon {
    /**
     * Breaks from the most recent successful parse, in parser order. Lookups match on position
     * index rather than list order, so the sorting done in getAdBreakDataFromVmap is not needed
     * here.
     */
    private val parsedAdBreaks = mutableListOf<VmapAdBreak>()
    /**
     * Stays empty unless includeNonLinear was true when the last response was parsed.
     */
    private val parsedNonLinears = mutableListOf<VmapNonLinearAdData>()
    /**
     * The interactor is given this addon as an argument, so it is bound to this instance rather
     * than shared.
     */
    private val freewheelInteractor: FreewheelInteractor by injector.di.instance(arg = InteractorArgs(this, injector.di))
    private val freewheelParser: VmapParser by injector.di.instance()
    private val scope: CoroutineScope by injector.di.instance(tag = "ASYNC_COROUTINE_SCOPE")
    private val urlEncoder: UrlEncoder by injector.di.instance()
    private val adInsertionErrorDispatcher: AdInsertionErrorDispatcher by injector.di.instance(arg = preferredMediaType)
    /**
     * Set by initialise and read both when caching and when building the returned holder.
     */
    private var includeNonLinear = false

    override val name: String get() = "freewheel"

    /**
     * Any quartile value other than the four listed is reported as an advert impression.
     */
    private fun mapQuartile(quartile: QuartileEvent): EventType =
        when (quartile) {
            QuartileEvent.FIRST_QUARTILE -> EventType.FIRST_QUARTILE
            QuartileEvent.MID_POINT -> EventType.MID_POINT
            QuartileEvent.THIRD_QUARTILE -> EventType.THIRD_QUARTILE
            QuartileEvent.VIEWED_TO_COMPLETION -> EventType.COMPLETE
            else -> EventType.ADVERT_IMPRESSION
        }

    /**
     * Finds the break first, then the first ad in it whose position index equals the player's.
     * Cached ads with no position are skipped, and a missing break gives null.
     */
    private fun findAdData(
        adData: AdData?,
        adBreak: AdBreakData
    ): VastAdData? =
        findAdBreak(adBreak)
            ?.ads?.firstOrNull {
                it.positionWithinAdBreak != null &&
                    it.positionWithinAdBreak?.index == adData?.positionWithinAdBreak?.index
            }

    /**
     * If several cached breaks share a stream position index, only the first is ever used.
     */
    private fun findAdBreak(adBreak: AdBreakData): VmapAdBreak? =
        parsedAdBreaks.firstOrNull {
            it.positionWithinStream != null &&
                it.positionWithinStream?.index == adBreak.positionWithinStream?.index
        }

    /**
     * Matches the cached ad id against the player's identifier and returns the first match.
     */
    private fun findNonLinearAd(nonLinearAdData: NonLinearAdData): VmapNonLinearAdData? =
        parsedNonLinears.firstOrNull {
            it.adId == nonLinearAdData.identifier
        }

    /**
     * Non-linear start, shown and end map to BREAK_START, ADVERT_IMPRESSION and BREAK_END. The
     * lookup and the tracking call both run inside the launched coroutine, so the caller never
     * waits on the network.
     */
    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        scope.launch {
            findNonLinearAd(nonLinearAdData)?.let {
                freewheelInteractor.triggerNonLinearAdTrackingEvent(it, EventType.BREAK_START, impressionTimeout)
            }
        }
    }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        scope.launch {
            findNonLinearAd(nonLinearAdData)?.let {
                freewheelInteractor.triggerNonLinearAdTrackingEvent(it, EventType.ADVERT_IMPRESSION, impressionTimeout)
            }
        }
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        scope.launch {
            findNonLinearAd(nonLinearAdData)?.let {
                freewheelInteractor.triggerNonLinearAdTrackingEvent(it, EventType.BREAK_END, impressionTimeout)
            }
        }
    }

    /**
     * Declared as returning Nothing? so that it always yields null. That null lets each catch
     * block fall through to the empty-pair fallback in getAdBreakDataFromVmap.
     */
    private fun reportParsingError(
        e: Exception,
        description: String
    ): Nothing? {
        Logger.factory.forTag("Freewheel").error("$description: $e")
        adInsertionErrorDispatcher.onParsingError(e, description)
        return null
    }

    override fun onAdBreakStarted(adBreak: AdBreakData) {
        // The dispatcher is told synchronously, before the lookup, even when no cached break
        // matches.
        adInsertionErrorDispatcher.onAdBreakStarted(adBreak)
        scope.launch {
            findAdBreak(adBreak)?.let {
                freewheelInteractor.triggerAdBreakTrackingEvent(it, EventType.BREAK_START, impressionTimeout)
            }
        }
    }

    override fun onAdBreakEnded(adBreak: AdBreakData) {
        scope.launch {
            findAdBreak(adBreak)?.let {
                freewheelInteractor.triggerAdBreakTrackingEvent(it, EventType.BREAK_END, impressionTimeout)
            }
        }
    }

    /**
     * A skip sends ADVERT_SKIPPED and then flags every tracking event of that ad as activated.
     */
    override fun onAdSkipped(adData: AdData, adBreak: AdBreakData) {
        scope.launch {
            findAdData(adData, adBreak)?.let { vastAd ->
                freewheelInteractor.triggerAdTrackingEvent(vastAd, EventType.ADVERT_SKIPPED, impressionTimeout)

                markAllCompleted(vastAd)
            }
        }
    }

    override fun onAdStarted(adData: AdData, adBreak: AdBreakData) {
        // As with breaks, the dispatcher is told before the lookup and regardless of whether it
        // succeeds.
        adInsertionErrorDispatcher.onAdvertStarted(adData, adBreak)
        scope.launch {
            findAdData(adData, adBreak)?.let {
                freewheelInteractor.triggerAdTrackingEvent(it, EventType.ADVERT_IMPRESSION, impressionTimeout)
            }
        }
    }

    /**
     * If the ad cannot be matched, including when adData is null, the error is reported against
     * the whole break instead. If neither matches, nothing is sent.
     */
    override fun onAdError(error: CommonPlayerError, adData: AdData?, adBreak: AdBreakData) {
        scope.launch {
            val vastAd = findAdData(adData, adBreak)

            if (vastAd == null) {
                findAdBreak(adBreak)?.let {
                    freewheelInteractor.triggerAdBreakTrackingEvent(it, EventType.ADVERT_ERROR, impressionTimeout)
                }
            } else {
                freewheelInteractor.triggerAdTrackingEvent(vastAd, EventType.ADVERT_ERROR, impressionTimeout)

                markAllCompleted(vastAd)
            }
        }
    }

    override fun onQuartileEvent(quartile: QuartileEvent, adData: AdData, adBreak: AdBreakData) {
        scope.launch {
            // Sends the mapped quartile event first. Only a viewed-to-completion quartile then
            // flags all of the ad's tracking events as activated.
            findAdData(adData, adBreak)?.also { vastAdData ->
                freewheelInteractor.triggerAdTrackingEvent(vastAdData, mapQuartile(quartile), impressionTimeout)

                handleQuartile(quartile, vastAdData)
            }
        }
    }

    private fun handleQuartile(quartile: QuartileEvent, vastAdData: VastAdData) {
        if (quartile == QuartileEvent.VIEWED_TO_COMPLETION) {
            markAllCompleted(vastAdData)
        }
    }

    private fun markAllCompleted(vastAdData: VastAdData) {
        vastAdData.trackingEvents.forEach { it.isActivated = true }
    }

    override fun initialise(
        playbackType: ContentType,
        sessionOptions: CommonSessionOptions?,
        clientAdConfig: ClientData?
    ): Boolean {
        // Side effect: this decides whether later ad requests keep non-linear ads, so it must run
        // before getCSAIAdverts or getCSAIAdvertsWithVAC. Missing options or a null flag mean
        // false.
        this.includeNonLinear = sessionOptions?.isAdsOnPauseEnabled ?: false
        // Download and Preview content is declined; every other content type is accepted.
        return when (playbackType) {
            ContentType.Download, ContentType.Preview -> false
            else -> true
        }
    }

    /**
     * Both lists are replaced only after the fetch and parse succeed. If either throws, the also
     * block never runs and the previous cache is left as it was.
     */
    private suspend fun getParsedResponse(builder: FreewheelUrlBuilder): Pair<List<VmapAdBreak>, List<VmapNonLinearAdData>> =
        freewheelInteractor.getAds(builder)
            .let { freewheelParser.parseVmap(it, preferredMediaType) }
            .also {
                this.parsedAdBreaks.apply {
                    clear()
                    addAll(it.first)
                }
                // Non-linears are kept only when ads on pause were enabled by
                // initialise.
                this.parsedNonLinears.clear()
                if (includeNonLinear) {
                    this.parsedNonLinears.addAll(it.second)
                }
            }

    private suspend fun getAdBreakDataFromVmap(builder: FreewheelUrlBuilder, mediaType: String): AdBreakDataHolder {
        // Failures are reported and then treated as an empty response
        val (adBreaks, nonLinearAds) = try {
            getParsedResponse(builder)
        } catch (exception: NetworkApiException) {
            reportParsingError(exception, "Freewheel request failed")
        } catch (exception: NoSuchElementException) {
            reportParsingError(exception, "Unable to parse Freewheel response")
        } catch (exception: IllegalArgumentException) {
            reportParsingError(exception, "Unable to parse Freewheel response")
        } ?: Pair(listOf(), listOf())

        // Breaks are returned sorted by start time, for example starts of 600, 0 and 300 become 0,
        // 300 and 600. Non-linears are gated by includeNonLinear a second time here.
        return AdBreakDataHolder(
            adBreaks.sortedBy { it.startTime }.map { it.toAdBreak() },
            if (includeNonLinear) {
                nonLinearAds.map {
                    it.toAdData()
                }
            } else {
                listOf()
            }
        )
            .also {
                // The dispatcher hears about breaks only when the holder is non-empty, so a failed
                // request or an empty response reports nothing here.
                if (!it.isEmpty()) {
                    adInsertionErrorDispatcher.onAdDataReceived(it.adBreaks)
                }
            }
    }

    /**
     * With no configuration, no URL is built and no request is made. The null chain ends in an
     * empty holder.
     */
    override suspend fun getCSAIAdverts(
        playbackRequest: PlaybackRequest
    ): AdBreakDataHolder =
        (
            configuration
                ?.let { FreewheelUrlBuilder(it, bootstrapTimeout, playbackRequest, urlEncoder) }
                ?.run { getAdBreakDataFromVmap(this, "video/$preferredMediaType") }
        )
            ?: AdBreakDataHolder.createEmpty()

    /**
     * Unlike getCSAIAdverts, this path always makes a request, because the URL is built from the
     * VAC response rather than from the configuration.
     */
    override suspend fun getCSAIAdvertsWithVAC(
        vacResponse: VideoAdsConfigurationResponse
    ): AdBreakDataHolder =
        FreewheelUrlBuilder(vacResponse, bootstrapTimeout, urlEncoder)
            .run { getAdBreakDataFromVmap(this, preferredMediaType) }
}
