/*
 * Asks the OVP service for playout parameters for a session item and reshapes the response before
 * returning it through a callback. On success it posts a PIN-success event to the main thread and
 * can move a penalized CDN to the back of the endpoint list. It then rewrites every endpoint and
 * stream URL with the configured query and manifest-manipulator parameters and, when extended DVR
 * is on, swaps in windowed variant URLs for linear and single-live-event streams. PIN-related OVP
 * errors on OVP items become a WaitingForPin response, other OVP errors go to onOvpError, and
 * non-OVP errors come back as Error. Heartbeat start and stop pass straight through to the
 * service.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.model.PlaybackModels

import android.net.Uri
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toBase
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PinErrorCode
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.util.ManifestManipulatorUtil
import com.sky.core.player.sdk.util.ThreadScope
import com.sky.core.player.sdk.util.UrlUtil
import com.sky.core.player.sdk.util.moveToLastPosition
import playout.AdBreakHandler2
import playout.Cdn
import playout.ContentSource
import playout.DvrWindow
import playout.HdrFormat
import playout.LongDvrVariant
import playout.PlainContentSource
import playout.ShortDvrVariant
import playout.StreamVariant
import playout.UnsupportedVariant
import playout.VariantFactory
import playout.VideoCodec
import org.kodein.di.DIAware
import org.kodein.di.factory
import org.kodein.di.instance

/**
 * Keeps no per-request state; only the optional listener changes between calls, and each request's
 * outcome arrives solely through the callback passed to it or through onOvpError.
 */
internal class SessionContentManagerImpl(
    private val sessionOptions: SessionOptions,
    private val sessionMetadata: SessionMetadata,
    private val onOvpError: (OvpException) -> Unit,
    coreInjector: DIAware,
) : SessionContentManager {

    /**
     * Replaced by setSessionEventListener and read when the posted PIN-success task runs, not when
     * it is posted; null means PIN success goes unreported.
     */
    private var sessionListener: SessionEventListener? = null

    private val ovpService: OVPService by coreInjector.instance()
    private val threadScope: ThreadScope by coreInjector.instance()
    private val urlUtil: UrlUtil by coreInjector.instance()
    /**
     * Builds a manipulator bound to the Uri.Builder that rebuildUrl receives from addParamsToUrl,
     * so its appended parameters end up in the same URL.
     */
    private val manifestManipulatorUtilFactory: (Uri.Builder) -> ManifestManipulatorUtil by coreInjector.factory()

    override fun startOvpRequest(
        sessionItem: SessionItem,
        bookmarkMs: Int,
        journeyContext: JourneyContext?,
        resetCounter: Boolean,
        penalizedCdnName: String?,
        response: (SessionContentResponse) -> Unit,
    ) {
        // The success steps run in a fixed order: penalizing first swaps the session URL to the
        // new first endpoint, appendAdditionalParams then rebuilds that URL with the rest, and
        // variant logic last derives windowed URLs from the rebuilt ones.
        ovpService.getPlaybackParameters(
            session = sessionItem,
            sessionOptions = sessionOptions,
            sessionMetadata = sessionMetadata,
            journeyContext = journeyContext,
            resetCounter = resetCounter,
            callback = Completable(
                successCallback = { playoutResponse ->
                    dispatchOnPinSuccessEvent(sessionItem)
                    penalizedCdnName?.let { penalizeCdn(playoutResponse, it) }
                    var mappedResponse = appendAdditionalParams(playoutResponse)
                    if (sessionOptions.extendedDVRWindow) mappedResponse = applyVariantLogic(sessionItem, mappedResponse)
                    response(SessionContentResponse.Success(mappedResponse))
                },
                errorCallback = { error ->
                    when (error) {
                        is OvpException -> {
                            // A status code that matches no PinErrorCode name falls through to the
                            // else branch and goes to onOvpError.
                            val pinOvpError = PinErrorCode.fromName(error.statusCode)
                            when (pinOvpError) {
                                // These three codes are treated as PIN-required; only an
                                // OvpSessionItem is answered with WaitingForPin, which carries the
                                // code and the bookmark given to this call.
                                PinErrorCode.OVP_00019, PinErrorCode.OVP_00020, PinErrorCode.OVP_00101 -> {
                                    if (sessionItem is OvpSessionItem) {
                                        response(
                                            SessionContentResponse.WaitingForPin(
                                                pinOvpError,
                                                bookmarkMs,
                                            ),
                                        )
                                    } else {
                                        onOvpError(error)
                                    }
                                }
                                else -> onOvpError(error)
                            }
                        }
                        else -> response(SessionContentResponse.Error(error))
                    }
                },
            ),
        )
    }

    /**
     * The position lambda is handed over as updateBookmark, so the service reads the current
     * position each time it needs it rather than a fixed value.
     */
    override fun startHeartbeat(
        sessionItem: SessionItem,
        streamPosition: () -> Int,
        onError: () -> Unit,
    ) {
        // On a heartbeat failure the caller's onError runs before the exception is also reported
        // through onOvpError; success does nothing.
        ovpService.startHeartbeat(
            playerSession = sessionItem,
            updateBookmark = streamPosition,
            callback = Completable(
                successCallback = {},
                errorCallback = {
                    onError()
                    onOvpError(it)
                },
            ),
        )
    }

    override fun stopHeartbeat(sessionItem: SessionItem) {
        ovpService.stopHeartbeat(sessionItem)
    }

    override fun setSessionEventListener(listener: SessionEventListener?) {
        this.sessionListener = listener
    }

    /**
     * Mutates the given response in place and returns the same object; endpoint URLs are rebuilt
     * only when the list is non-empty, while the session stream URL is always rebuilt.
     */
    private fun appendAdditionalParams(response: PlayoutResponse): PlayoutResponse {
        response.asset?.let { ovpAsset ->
            if (ovpAsset.endpoints?.isNotEmpty() == true) {
                val urlMappedEndpoints = ovpAsset.endpoints!!.map { cdn ->
                    cdn.copy(url = rebuildUrl(cdn.url, response.assetType))
                }
                ovpAsset.endpoints = urlMappedEndpoints
            }
        }

        // Expects the session to be an OriginalSession, since only that type is copied here with
        // the rebuilt URL.
        response.session = (response.session as PlaybackModels.StreamSession.OriginalSession).copy(
            streamUrl = rebuildUrl(response.session.streamUrl, response.assetType),
        )

        return response
    }

    /**
     * Chooses the DVR window per asset type: linear gets two hours, a single live event gets four
     * hours for a long-DVR URL and two for a short one, and every other type comes back untouched.
     */
    private fun applyVariantLogic(item: SessionItem, response: PlayoutResponse): PlayoutResponse {
        return when (response.assetType) {
            PlaybackType.VOD,
            PlaybackType.FullEventReplay,
            PlaybackType.Download,
            PlaybackType.Clip,
            PlaybackType.Preview,
            -> response
            PlaybackType.Linear -> extendDvrWindowTo(response, DvrWindow.TwoHours, item)
            PlaybackType.SingleLiveEvent -> {
                when (getStreamVariantData(response)) {
                    is LongDvrVariant -> extendDvrWindowTo(response, DvrWindow.FourHours, item)
                    is ShortDvrVariant -> extendDvrWindowTo(response, DvrWindow.TwoHours, item)
                    else -> response
                }
            }
        }
    }

    /**
     * The listener fires only for an OvpSessionItem whose pin is non-null; other items post a task
     * that does nothing.
     */
    private fun dispatchOnPinSuccessEvent(item: SessionItem) {
        threadScope.postInMainThreadIfNeeded {
            (item as? OvpSessionItem)?.pin?.let {
                sessionListener?.onPinSuccess()
            }
        }
    }

    /**
     * Works on the common model: a variant is built from the main content-source URL, with codec
     * and HDR taken from the video stream or Unknown. Without variants the converted response
     * comes back unchanged. Each CDN URL is windowed too, and a single UnsupportedVariant among
     * them aborts the whole change, so content source and CDNs stay as they were.
     */
    private fun extendDvrWindowTo(
        response: PlayoutResponse,
        windowDuration: DvrWindow,
        item: SessionItem,
    ): PlayoutResponse {
        val playoutResponse = response.toCommon(response.assetType)
        val originalUrl: String = when (val cs = playoutResponse.contentSource) {
            is PlainContentSource -> cs.url()
            is AdBreakHandler2 -> cs.main.url
        }
        val verticals = playoutResponse.asset?.videoStream?.hhVerticals ?: VideoCodec.Unknown
        val hdr = playoutResponse.asset?.videoStream?.hdrFormat ?: HdrFormat.Unknown

        val variantData = VariantFactory.create(originalUrl, playoutResponse.playbackType, verticals, hdr)
        val mappedContentSource: ContentSource = when (val cs = playoutResponse.contentSource) {
            is PlainContentSource -> cs.copy(url = variantData.withWindow(windowDuration))
            is AdBreakHandler2 -> {
                cs.copy(
                    main = cs.main.copy(url = variantData.withWindow(windowDuration)),
                )
            }
        }

        // Set inside the map over CDNs, so it is only final once every CDN has been examined.
        var abort = false
        val asset = playoutResponse.asset
        if (variantData.hasVariants()) {
            if (asset != null) {
                val windowedCdns = asset.cdns.map {
                    val v = VariantFactory.create(it.url, playoutResponse.playbackType, verticals, hdr)
                    if (v is UnsupportedVariant) {
                        abort = true
                    }
                    Cdn(v.withWindow(windowDuration), it.name, it.adsUrl, it.order)
                }.toMutableList()
                // the original endpoints are appended after the windowed ones, with their order shifted past them
                for (cdn in asset.cdns) {
                    // With two CDNs ordered 1 and 2, the windowed copies keep orders 1 and 2 and
                    // the originals follow as 3 and 4; a null order stays null.
                    windowedCdns.add(
                        Cdn(
                            url = cdn.url,
                            name = cdn.name,
                            adsUrl = cdn.adsUrl,
                            order = cdn.order?.let { order ->
                                order + asset.cdns.size
                            },
                        ),
                    )
                }
                if (!abort) asset.cdns = windowedCdns
            }
            if (!abort) {
                playoutResponse.contentSource = mappedContentSource
                playoutResponse.asset = asset
            }
        }
        // Converts back to the base response for this item, whether or not windowing was applied.
        return playoutResponse.toBase(item)
    }

    /**
     * Uses only the session stream URL with Unknown codec and HDR, since the result only decides
     * between long and short DVR.
     */
    private fun getStreamVariantData(response: PlayoutResponse): StreamVariant =
        VariantFactory.create(
            url = response.session.streamUrl,
            playbackType = response.assetType.toCommon(),
            verticals = VideoCodec.Unknown,
            hdr = HdrFormat.Unknown,
        )

    // moves the named CDN to the end of the endpoint list and plays from the first remaining one
    private fun penalizeCdn(response: PlayoutResponse, name: String) {
        response.asset?.let { mainAsset ->
            val endpoints = mainAsset.endpoints
            if (endpoints != null) {
                // A null result leaves the endpoint list as it was.
                val filteredEndpoints = moveToLastPosition(endpoints) {
                    it.name == name
                }
                if (filteredEndpoints != null) mainAsset.endpoints = filteredEndpoints
            }
        }

        val endpoints = response.asset?.endpoints
        if (endpoints != null) {
            // The session is rebuilt from whatever endpoint is now first, even if nothing moved.
            // If the list becomes B, C, A, the new session takes B's url and adsUrl.
            endpoints.firstOrNull()?.let { endpoint ->
                response.session = PlaybackModels.StreamSession.OriginalSession(
                    streamUrl = endpoint.url,
                    adsUrl = endpoint.adsUrl,
                )
            }
        }
    }

    /**
     * Downloads only receive the configured query parameters; other types also receive the
     * manipulator's forced-narrative and all-audio and all-subtitle parameters when
     * usesManifestManipulator is on.
     */
    private fun rebuildUrl(url: String, type: PlaybackType): String =
        urlUtil.addParamsToUrl(url, sessionOptions.originalManifestUrlQueryParams) { builder ->
            if (type != PlaybackType.Download && sessionOptions.usesManifestManipulator) {
                manifestManipulatorUtilFactory(builder)
                    .appendForcedNarrativeParam()
                    .enableAllAudioLanguages()
                    .enableAllSubtitleLanguages()
            }
        }
}
