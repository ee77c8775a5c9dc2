/*
 * Implements AdsSession by creating a VelnoDex session from the request's ads URL, resolved
 * through Kodein by playback type, then replacing the request's session with one built from the
 * stitched stream URL before handing the request back through the callback. startAds has three
 * outcomes: startSession returns a URL directly, one of its onSuccess or onError callbacks runs,
 * or an early failure is reported and the request is returned unmodified. The session field and
 * callbackInvoked flag are shared between startAds and its callbacks. ads and isActive read the
 * session only once it reports ready.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.error.AddonLoadingError
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.PlaybackRequest.PlaybackSession
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.velnodex.PlayerAdapterSource
import com.sky.core.player.sdk.addon.di.PreferredMediaHolder
import com.sky.core.player.sdk.stitching.StitchedTimelineCalculator
import org.kodein.di.direct
import org.kodein.di.instance

class VelnoDexAddon2(
    private val args: AddonArgs
) : AdsSession {

    /**
     * Passed as the arg when resolving the session listener, so that listener is built with the
     * preferred media type.
     */
    private val preferredMediaHolder = PreferredMediaHolder(
        preferredMediaType = args.preferredMediaType,
        injector = args.kodein
    )
    /**
     * Resolved lazily through the Kodein delegate on first use, for example in reportError or
     * release(true).
     */
    private val sessionListener: VelnoDexSessionListener by args.kodein.instance(
        arg = preferredMediaHolder
    )
    private val addonErrorDispatcher: AddonErrorDispatcher by args.kodein.instance()
    private val deviceContext: DeviceContext by args.kodein.instance()

    /**
     * Assigned in startAds only when createSession returns a session; otherwise it stays null, so
     * ads is empty and isActive is false.
     */
    private var session: VelnoDexSession? = null

    // Ensures the start callback is delivered only once, whichever path finishes first.
    private var callbackInvoked = false
    /**
     * A session that exists but is not yet ready still yields an empty list.
     */
    override val ads: List<AdBreakData>
        get() = if (isActive) {
            session?.adBreaks ?: emptyList()
        } else {
            emptyList()
        }
    override val isActive: Boolean
        get() = session?.isReady ?: false

    override fun startAds(
        adapter: PlayerAdapterSource,
        request: PlaybackRequest,
        callback: (PlaybackRequest) -> Unit,
    ) {
        // A null or blank ads URL skips session creation and falls through to an error report and
        // an unmodified callback.
        val primaryUrl = getAdsUrl(request)
        if (primaryUrl != null) {
            val ssSession = createSession(primaryUrl, request.playbackType)
            if (ssSession != null) {
                session = ssSession

                // Both startSession callbacks check callbackInvoked, so the caller receives the
                // request at most once across the immediate-URL and callback paths.
                val url = ssSession.startSession(
                    onSuccess = {
                        initialiseSession(ssSession, adapter, request) { request ->
                            if (!callbackInvoked) {
                                callbackInvoked = true
                                callback(request)
                            }
                        }
                    },
                    onError = { throwable ->
                        reportError(
                            "VELNODEX_INITALISATION_ERROR",
                            throwable.message,
                            true,
                            throwable
                        )
                        if (!callbackInvoked) {
                            // The error path hands the request back without its session being
                            // replaced.
                            callbackInvoked = true
                            callback(request)
                        }
                    }
                )
                // When a URL comes back immediately, the request is rewritten and returned now;
                // setting the flag stops a later onSuccess or onError from calling back again.
                if (url != null) {
                    setAdsUrl(request, url)
                    callbackInvoked = true
                    callback(request)
                }
                // Returning here skips the callback at the end, which only the two failure
                // branches reach.
                return
            } else {
                reportError(
                    "VELNODEX_INITALISATION_ERROR",
                    "SSAI is not supported for playback type: ${request.playbackType}",
                    true
                )
            }
        } else {
            reportError("VELNODEX_INITALISATION_ERROR", "Ads url is null or empty", true)
        }

        callback(request)
    }

    override fun release(notifyListener: Boolean) {
        session?.release()

        if (notifyListener) {
            sessionListener.onSessionEnd()
        }
    }

    /**
     * Maps the content type to a Kodein tag: Vod and Clip use "Vod", Linear and SingleLiveEvent
     * use "Live", and any other type returns null, which startAds reports as unsupported.
     */
    private fun createSession(primaryUrl: String, contentType: ContentType): VelnoDexSession? {
        val sessionArgs = VelnoDexSessionArgs(
            commonPlaybackType = contentType,
            primaryUrl = primaryUrl,
            userAgent = deviceContext.userAgent
        )

        return when (contentType) {
            ContentType.Vod, ContentType.Clip -> {
                args.kodein.direct.instance<VelnoDexSessionArgs, VelnoDexSession>(
                    tag = "Vod",
                    arg = sessionArgs
                )
            }

            ContentType.Linear, ContentType.SingleLiveEvent -> {
                args.kodein.direct.instance<VelnoDexSessionArgs, VelnoDexSession>(
                    tag = "Live",
                    arg = sessionArgs
                )
            }

            else -> {
                null
            }
        }
    }

    private fun getAdsUrl(request: PlaybackRequest): String? {
        // For example, "" or "   " becomes null.
        return request.session.adsUrl.takeUnless(String?::isNullOrBlank)
    }

    /**
     * Only SSAIModified sessions carry a result code; the safe cast ignores every other session
     * type.
     */
    private fun setResultCode(request: PlaybackRequest, resultCode: Int) {
        (request.session as? PlaybackSession.SSAIModified)?.resultCode = resultCode
    }

    private fun setAdsUrl(request: PlaybackRequest, streamUrl: String) {
        val session: PlaybackSession = request.session
        // The replacement session is built from the stream URL plus the current session's ads URL.
        request.session = session.withAds(streamUrl, session.adsUrl)
    }

    private fun initialiseSession(
        session: VelnoDexSession,
        adapter: PlayerAdapterSource,
        request: PlaybackRequest,
        callback: (PlaybackRequest) -> Unit
    ) {
        // Readiness is read once, so both branches below see the same value.
        val isReady = session.isReady
        when {
            isReady -> {
                // This local shadows the field; this.sessionListener below refers to the injected
                // listener, which the local AdSessionApi wraps together with the session.
                val sessionListener =
                    args.kodein.direct.instance<VelnoDexListenerArgs, AdSessionApi>(
                        arg = VelnoDexListenerArgs(session, sessionListener)
                    )
                session.addListener(sessionListener)
                session.attachAdapter(adapter)

                // Runs even when startSession already returned a URL and setAdsUrl was applied.
                setAdsUrl(request, session.url)

                // Only on-demand playback types push ad breaks, rebased by
                // StitchedTimelineCalculator.
                if (request.playbackType.isOnDemand) {
                    this.sessionListener.onAdBreaksLoaded(
                        StitchedTimelineCalculator.rebaseAdBreaks(session.adBreaks)
                    )
                }
            }

            !isReady -> {
                reportError("VELNODEX_INITALISATION_ERROR", "Failed to initialise VelnoDex session", true)
                // Records the session's ad count as the result code.
                setResultCode(request, session.adCount)
            }
        }
        // Called on both branches; the wrapper built in startAds prevents a second delivery.
        callback(request)
    }

    private fun reportError(
        code: String,
        message: String?,
        isFatal: Boolean,
        cause: Throwable? = null
    ) {
        // Each error goes to the dispatcher as an AddonLoadingError carrying only the cause, while
        // the code, message and fatal flag reach only the session listener.
        addonErrorDispatcher.sendAddonError(
            AddonLoadingError(
                addon = args.addon,
                exception = cause
            )
        )

        sessionListener.onError(
            CommonPlayerError(
                code,
                message,
                isFatal
            ),
            null,
            null
        )
    }

    companion object
}
