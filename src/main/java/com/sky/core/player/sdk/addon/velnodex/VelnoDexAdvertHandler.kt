/*
 * Sets up a server-side ad insertion session for a playback request, points the request's content
 * source at the session's player url, and passes the request on through a callback.
 * initialiseVelnoDex checks the ads url, gets a Vod or Live session from the Kodein container
 * based on playback type, and then starts a native session. The result comes either at once, as a
 * returned player url, or later through onSuccess or onError. Each failure is sent to the addon
 * error dispatcher and to the session listener as a fatal advert error, and the callback is still
 * invoked with the unmodified request. The stored session backs advertsData and isSessionValid,
 * and releaseVelnoDex shuts it down.
 */
package com.sky.core.player.sdk.addon.velnodex

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.internal.exception.AddonException
import com.sky.core.player.sdk.addon.AddonErrorDispatcher
import com.sky.core.player.sdk.addon.di.VelnoDexSessionListenerArgs
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.shared.StitchedUtils

import com.sky.core.player.addon.common.adbreak.AdBreakData
import ij.AdBreakHandler2
import com.sky.core.player.addon.common.error.AddonError
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.PlaybackRequest

import org.kodein.di.direct
import org.kodein.di.instance

internal class VelnoDexAdvertHandler(
    private val args: VelnoDexAdvertHandlerArgs,
) : VelnoDexAdvertHandlerInterface {
    /**
     * Resolved lazily from Kodein. The same listener receives advert errors, is wired into the
     * analytics listener, and gets VOD ad break data.
     */
    private val sessionListener: VelnoDexSessionListener by args.kodein.instance(
        arg = VelnoDexSessionListenerArgs(args.preferredMediaType, args.kodein)
    )
    private val addonErrorDispatcher: AddonErrorDispatcher by args.kodein.instance()
    private val deviceContext: DeviceContext by args.kodein.instance()

    /**
     * Assigned before the native session starts, so isSessionValid and releaseVelnoDex can reach
     * it while that session is still pending.
     */
    private var yoSession: VelnoDexSessionInterface? = null
    /**
     * Makes sure the asynchronous onSuccess and onError paths invoke the callback at most once.
     * The synchronous path sets it without checking it.
     */
    private var didCompleteInitialisation: Boolean = false

    /**
     * Returns an empty list when there is no session or the session is not initialised.
     */
    override val advertsData: List<AdBreakData>
        get() = this.yoSession
            ?.takeIf { isSessionValid() }
            ?.advertsData
            .orEmpty()

    override fun initialiseVelnoDex(
        adapter: VelnoDexPlayerAdapterInterface,
        playoutResponseData: PlaybackRequest,
        callback: (PlaybackRequest) -> Unit,
    ) {
        // A blank url has already been turned into null here, so this check rejects both null and
        // whitespace-only urls.
        val adsUrl = getValidAdsUrlOrNull(playoutResponseData)
        if (adsUrl.isNullOrBlank()) {
            reportError(
                VELNODEX_INITALISATION_ERROR_CODE,
                "Ads url is null or empty",
                isFatal = true,
            )
            callback(playoutResponseData)
            return
        }

        // A null session means the playback type is not Vod, Clip, Linear or SingleLiveEvent.
        val velnoDexSession = createVelnoDexSession(
            adsUrl = adsUrl,
            playbackType = playoutResponseData.playbackType,
        ) ?: run {
            reportError(
                VELNODEX_INITALISATION_ERROR_CODE,
                "SSAI is not supported for playback type: ${playoutResponseData.playbackType}",
                isFatal = true,
            )
            callback(playoutResponseData)
            return
        }
        this.yoSession = velnoDexSession

        // On a null result the method returns here, and only onSuccess or onError can invoke the
        // callback.
        val playerUrl = velnoDexSession.createNativeSession(
            onSuccess = {
                configSession(
                    velnoDexSession = velnoDexSession,
                    player = adapter,
                    playoutResponse = playoutResponseData,
                ) { modifiedResponseData ->
                    if (!didCompleteInitialisation) {
                        didCompleteInitialisation = true
                        callback(modifiedResponseData)
                    }
                }
            },
            onError = { nativeSessionError ->
                if (nativeSessionError is NetworkApiException) reportAdsFailoverError(nativeSessionError)
                reportError(
                    VELNODEX_INITALISATION_ERROR_CODE,
                    "Error in createNativeSession",
                    throwable = nativeSessionError,
                    isFatal = true,
                )

                if (!didCompleteInitialisation) {
                    didCompleteInitialisation = true
                    callback(playoutResponseData)
                }
            },
        ) ?: return

        // Synchronous path: the url comes back directly, the content source is rewritten on the
        // same request object, and the callback runs with that object.
        updatePlayoutResponse(playoutResponseData, playerUrl)
        didCompleteInitialisation = true
        callback(playoutResponseData)
    }

    /**
     * False when no session has been created yet.
     */
    override fun isSessionValid(): Boolean = yoSession?.isInitialised() ?: false

    override fun releaseVelnoDex(isFatal: Boolean) {
        yoSession?.shutDown()
        // The session is always shut down, but the listener is told about the release only when
        // the release is fatal.
        if (isFatal) sessionListener.onSessionReleased()
    }

    /***
     * Returns the ads url, or null if it is null or blank.
     * */
    private fun getValidAdsUrlOrNull(playoutResponseData: PlaybackRequest): String? =
        playoutResponseData.contentSource.getAdsUrl()?.ifBlank { null }

    /**
     * Chooses the Kodein binding by tag. For example, Clip gives isVod = true and the tag "Vod",
     * while SingleLiveEvent passes the second check and gets "Live". Any other type returns null.
     */
    private fun createVelnoDexSession(
        adsUrl: String,
        playbackType: ContentType,
    ): VelnoDexSessionInterface? {
        // Built before the type check, so the user agent is read even when the type is then
        // rejected.
        val sessionArgs = VelnoDexSessionArgs(
            playbackType = playbackType,
            adsUrl = adsUrl,
            userAgent = deviceContext.getUserAgent(),
        )
        val isVod = playbackType in listOf(ContentType.Vod, ContentType.Clip)
        if (!isVod && playbackType !in listOf(ContentType.Linear, ContentType.SingleLiveEvent)) {
            return null
        }

        return args.kodein.direct.instance<VelnoDexSessionArgs, VelnoDexSessionInterface>(
            tag = if (isVod) "Vod" else "Live",
            arg = sessionArgs,
        )
    }

    /**
     * On an initialised session, attaches an analytics listener from Kodein, sets the player
     * adapter and rewrites the player url. Otherwise it reports a fatal error and copies the
     * session's result code onto the content source. The callback runs with the same request in
     * both branches.
     */
    private fun configSession(
        velnoDexSession: VelnoDexSessionInterface,
        player: VelnoDexPlayerAdapterInterface,
        playoutResponse: PlaybackRequest,
        callback: (PlaybackRequest) -> Unit,
    ) {
        if (velnoDexSession.isInitialised()) {
            velnoDexSession.addAnalyticListener(
                analyticListener = args.kodein.direct.instance<VelnoDexListenerArgs, VelnoDexAnalyticsListenerInterface>(
                    arg = VelnoDexListenerArgs(
                        velnoDexSession = velnoDexSession,
                        adSessionListener = sessionListener,
                    )
                ),
            )
            velnoDexSession.setPlayerAdapter(player)
            updatePlayoutResponse(
                playoutResponse = playoutResponse,
                playerUrl = velnoDexSession.getPlayerUrl(),
            )
            // Only VOD playback gets ad break data at this point, with times normalised to content
            // time.
            if (playoutResponse.playbackType.isVod()) {
                sessionListener.onAdDataReceived(
                    StitchedUtils.normaliseSSAIAdBreaksToContentTime(velnoDexSession.advertsData)
                )
            }
        } else {
            reportError(
                code = VELNODEX_INITALISATION_ERROR_CODE,
                message = "Failed to initialise VelnoDex session",
                isFatal = true,
            )
            setSessionResultCode(playoutResponse, velnoDexSession.sessionResultCode)
        }
        callback(playoutResponse)
    }

    /**
     * The copy keeps the existing ads url. Because the request is changed in place, the caller's
     * reference sees the new player url.
     */
    private fun updatePlayoutResponse(playoutResponse: PlaybackRequest, playerUrl: String) {
        val contentSource = playoutResponse.contentSource
        // Replace the content source with a copy pointing at the session's player url
        playoutResponse.contentSource = contentSource.copy(playerUrl, contentSource.getAdsUrl())
    }

    private fun reportError(
        code: String,
        message: String,
        isFatal: Boolean,
        throwable: Throwable? = null,
    ) {
        // Each error goes to two places: the addon dispatcher, tagged with the addon name, and the
        // session listener as a CommonPlayerError.
        addonErrorDispatcher.sendAddonError(AddonError(args.addon.name, message, throwable))
        sessionListener.onAdvertError(
            CommonPlayerError(
                code = code,
                message = message,
                isFatal = isFatal,
                throwable = throwable,
            ),
            null,
            null,
        )
    }

    /**
     * Used only for NetworkApiException and sent in addition to the normal reportError. The cause
     * is wrapped as ADS_FAILOVER with no message.
     */
    private fun reportAdsFailoverError(throwable: Throwable) {
        addonErrorDispatcher.sendAddonError(
            AddonError(
                args.addon.name,
                null,
                AddonException("ADS_FAILOVER", throwable),
            )
        )
    }

    /**
     * Does nothing when the content source is not an AdBreakHandler2.
     */
    private fun setSessionResultCode(playoutResponse: PlaybackRequest, sessionResultCode: Int) {
        (playoutResponse.contentSource as? AdBreakHandler2)?.resultCode = sessionResultCode
    }

    companion object {
        /**
         * Shared by every reportError call in this class.
         */
        const val VELNODEX_INITALISATION_ERROR_CODE = "VELNODEX_INITALISATION_ERROR"
    }
}
