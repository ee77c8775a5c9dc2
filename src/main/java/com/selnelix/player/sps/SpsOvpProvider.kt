/*
 * Implements OvpSessionApi on top of SpsApi by fetching live and VOD playback tokens, preview
 * playout details, heartbeats and bookmarks as Rx chains whose results reach an OvpResultCallback
 * on the Android main thread. Token payloads pass through PlaybackFactory together with an ads
 * flag from AdSmartConfig, and live and VOD results are type-checked before delivery.
 * requestPlaybackParams and requestSession record the content type and set the playing flag, while
 * fetchProtectionType clears it; scheduleHeartbeats and release act only while it is set. Every
 * subscription goes into the shared DisposableWrapper that onReady clears, and the heartbeat
 * handle is also kept apart so release can cancel it. VOD results wait for a bookmark answer from
 * the last registered PlayerEventForwarder, and every failure reaches the callback as an
 * OvpCommonException.
 */
package com.selnelix.player.sps

import com.selnelix.common.DisposableWrapper
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.ovp.OvpCommonException
import com.selnelix.ovp.OvpPlaybackParams
import com.selnelix.ovp.OvpPlaybackSetup
import com.selnelix.ovp.OvpResultCallback
import com.selnelix.ovp.OvpSessionApi
import com.selnelix.ovp.OvpSessionDetails
import com.selnelix.ovp.OvpUtils
import com.selnelix.ovp.OvpModels.Bookmark2
import com.selnelix.player.PlayerEventForwarder
import com.selnelix.player.config.ads.AdSmartConfig
import com.selnelix.player.datasource.StreamSourceProvider
import com.selnelix.player.listeners.BookmarkActionListener
import com.selnelix.player.listeners.PlayerListener
import com.selnelix.player.model.ContentIdType
import com.selnelix.player.model.QueuedPassData
import com.selnelix.player.sps.mapping.PlaybackFactory
import com.sky.sps.api.play.payload.SpsPassDetails
import timber.log.Timber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * maxVideoFormat is sent only with the two provider-variant VOD token calls, and adSmartConfig
 * supplies the ads flag the mapper gets for VOD and linear content.
 */
class SpsOvpProvider(
    // required dependencies
    private val baseTokenResponsePayloadToOvpResponseMapper: PlaybackFactory,
    private val spsService: SpsApi,
    private val trailersProvider: StreamSourceProvider,
    // managed disposable wrapper
    private val disposableWrapper: DisposableWrapper,
    // configuration
    private val maxVideoFormat: String,
    private val adSmartConfig: AdSmartConfig
) : OvpSessionApi {

    /**
     * Handle of the latest heartbeat subscription; each scheduleHeartbeats call disposes the
     * previous one before replacing it, and release disposes it.
     */
    private var playDisposable: Disposable? = null

    /**
     * Set to LINEAR_OTT or VOD_OTT as soon as a request starts, but to PREVIEW only when a preview
     * fetch succeeds; currentPosition reads it on every heartbeat priority query.
     */
    private var playoutType: PlayerContentType? = null
    /**
     * True once a live or VOD request starts, false once a preview fetch starts; release does not
     * reset it.
     */
    private var playing: Boolean = false
    /**
     * Filled by onSessionChanged and emptied by onError; deliverVodResponse only uses the last
     * PlayerEventForwarder in it.
     */
    private val listeners: MutableList<PlayerListener> = mutableListOf()

    override fun requestPlaybackParams(
        serviceKey: String,
        userAuthToken: String?,
        isChannelNeededOTT: Boolean,
        queuedPassData: QueuedPassData?,
        callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>
    ) {
        // State is set before any request is sent, so a request that later fails still leaves
        // playing true.
        playoutType = PlayerContentType.LINEAR_OTT
        playing = true

        // With isChannelNeededOTT the pin-override calls are used, with or without a pass;
        // otherwise the user-token path runs and a null userAuthToken is sent as an empty string.
        if (isChannelNeededOTT) {
            if (queuedPassData != null) {
                fetchVanOVPPlaybackParams(serviceKey, queuedPassData, callback)
            } else {
                requestLiveByServiceKey(serviceKey, callback)
            }
        } else {
            requestLiveWithSPSToken(serviceKey, userAuthToken, queuedPassData, callback)
        }
    }

    override fun requestSession(
        contentId: String,
        authToken: String?,
        ovpType: ContentIdType,
        queuedPassData: QueuedPassData?,
        callback: OvpResultCallback<in OvpPlaybackSetup, in OvpCommonException>
    ) {
        playoutType = PlayerContentType.VOD_OTT
        playing = true
        // Any other ContentIdType starts no request and never calls the callback, although playing
        // is already true.
        when (ovpType) {
            ContentIdType.ASSET_ID -> requestVodAssetWithSPSToken(contentId, authToken, queuedPassData, callback)
            ContentIdType.PROVIDER_VARIANT_ID -> requestVodVariant(contentId, authToken, queuedPassData, callback)
            else -> {
            }
        }
    }

    override fun fetchProtectionType(
        contentId: String,
        callback: OvpResultCallback<in OvpSessionDetails, in OvpCommonException>
    ) {
        // A preview is never treated as playing, so scheduleHeartbeats and release do nothing
        // after it.
        playing = false
        disposableWrapper.add(
            trailersProvider.dataSource.getShortformPlayoutDetails(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Because the type changes only on success, a failed preview keeps the type of
                    // the earlier session.
                    playoutType = PlayerContentType.PREVIEW
                    callback.onSuccess(it)
                }, {
                    Timber.e(it, "get Preview Playout Data failed")
                    deliverError(it, callback)
                })
        )
    }

    override fun scheduleHeartbeats(
        streamPosition: () -> Int,
        callback: OvpResultCallback<in Unit, in OvpCommonException>
    ) {
        if (playing) {
            // The handle is kept so release can cancel heartbeats. It is also added to
            // disposableWrapper, so onReady disposes it too. It is only created while a
            // live or VOD session is marked as playing.
            playDisposable?.dispose()
            // The position is not read now: the provider asks currentPosition each time
            // getPriority is called.
            playDisposable = spsService.postHeartbeatRequest(priorityProvider(streamPosition))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback.onSuccess(Unit) },
                    {
                        deliverError(it, callback)
                    }
                ).also {
                    disposableWrapper.add(it)
                }
        }
    }

    override fun sendBookmark(
        contentId: String,
        position: Long,
        startPositionInMS: Long,
        callback: OvpResultCallback<in Unit, in OvpCommonException>
    ) {
        // Bookmarks are sent regardless of playing, so they still go out after
        // release.
        disposableWrapper.add(
            spsService.createBookmark(contentId, position, startPositionInMS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { callback.onSuccess(Unit) },
                    { deliverError(it, callback) }
                )
        )
    }

    override fun release() {
        // Only live and VOD sessions started through requestPlaybackParams or requestSession
        // cancel heartbeats and stop the SPS heartbeat process. A preview fetch leaves playing false and
        // skips both.
        if (playing) {
            cancelPlaybackAttempt()
            spsService.stopHeartbeatProcess()
        }
    }

    override fun onReady() {
        // Hands every subscription this class has made, including pending token requests and
        // bookmarks, to the wrapper's clear; playDisposable keeps its reference.
        disposableWrapper.clear()
    }

    /**
     * getPriority defers to currentPosition, so the content type is checked on each call and not
     * fixed when heartbeats are scheduled.
     */
    private fun priorityProvider(streamPosition: () -> Int?) = object : PriorityProvider {
        override fun getPriority(): Int? = currentPosition(streamPosition)
    }

    // Linear playouts report no stream position
    fun currentPosition(streamPosition: () -> Int?): Int? = when (playoutType) {
        // Example: with VOD_OTT and streamPosition returning 1200 the result is 1200; with
        // LINEAR_OTT it is null whatever the player reports; PREVIEW or a null type also forward
        // the position.
        PlayerContentType.LINEAR_OTT -> null
        else -> streamPosition()
    }

    private fun fetchVanOVPPlaybackParams(
        platformServiceId: String,
        mPQueuedPassData: QueuedPassData?,
        callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>
    ) {
        // A null pass starts nothing and never calls the callback; requestPlaybackParams only
        // calls this with a non-null pass.
        mPQueuedPassData?.let { passData ->
            disposableWrapper.add(
                fetchLiveWithPass(platformServiceId, passData)
                    .map {
                        // The mapper returns the shared OvpUtils type, so deliverLiveResponse must
                        // still check that the result is an OvpPlaybackParams.
                        baseTokenResponsePayloadToOvpResponseMapper.create(
                            it,
                            isAdsEnabled(PlayerContentType.LINEAR_OTT),
                            PlayerContentType.LINEAR_OTT
                        )
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { deliverLiveResponse(it, callback) },
                        { deliverError(it, callback) }
                    )
            )
        }
    }

    private fun requestLiveWithSPSToken(
        serviceKey: String,
        spsKey: String?,
        queuedPassData: QueuedPassData?,
        callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>
    ) {
        // The if only picks which token call is sent; mapping, threading and delivery are the same
        // for both.
        disposableWrapper.add(
            if (queuedPassData == null) {
                refreshLiveToken(serviceKey, spsKey)
            } else {
                refreshLiveWithPass(serviceKey, spsKey, queuedPassData)
            }.map {
                baseTokenResponsePayloadToOvpResponseMapper.create(
                    it,
                    isAdsEnabled(PlayerContentType.LINEAR_OTT),
                    PlayerContentType.LINEAR_OTT
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { deliverLiveResponse(it, callback) },
                    { deliverError(it, callback) }
                )
        )
    }

    /**
     * Unlike refreshLiveWithPass, this pin-override pass call takes no user token, only the
     * service key and the pass name and duration.
     */
    private fun fetchLiveWithPass(
        serviceKey: String,
        queuedPassData: QueuedPassData
    ) = spsService.fetchLiveTokenWithPassDetailsWithPinOverride(
        serviceKey,
        SpsPassDetails(queuedPassData.name, queuedPassData.duration)
    )

    private fun refreshLiveWithPass(
        serviceKey: String,
        authToken: String?,
        queuedPassData: QueuedPassData
    ) = spsService.fetchLiveTokenWithPassDetails(
        serviceKey,
        authToken ?: "",
        SpsPassDetails(queuedPassData.name, queuedPassData.duration)
    )

    /**
     * A null SPS token is sent as an empty string rather than left out.
     */
    private fun refreshLiveToken(
        platformServiceId: String,
        spsToken: String?
    ) = spsService.fetchLiveToken(
        platformServiceId,
        spsToken ?: ""
    )

    /**
     * Used when the channel needs OTT and no pass is queued; the pin-override call takes only the
     * service key.
     */
    private fun requestLiveByServiceKey(
        serviceKey: String,
        callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>
    ) {
        disposableWrapper.add(
            spsService.fetchLiveTokenWithPinOverride(serviceKey)
                .map {
                    baseTokenResponsePayloadToOvpResponseMapper.create(
                        it,
                        isAdsEnabled(PlayerContentType.LINEAR_OTT),
                        PlayerContentType.LINEAR_OTT
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { deliverLiveResponse(it, callback) },
                    { deliverError(it, callback) }
                )
        )
    }

    /**
     * Follows the same shape as the asset path, but both provider-variant calls also send
     * maxVideoFormat.
     */
    private fun requestVodVariant(
        variantId: String,
        authToken: String?,
        queuedPassData: QueuedPassData?,
        callback: OvpResultCallback<in OvpPlaybackSetup, in OvpCommonException>
    ) {
        disposableWrapper.add(
            if (queuedPassData == null) {
                fetchVodTokenForVariant(variantId, authToken)
            } else {
                fetchVodTokenForVariantWithPass(authToken, variantId, queuedPassData)
            }.map {
                baseTokenResponsePayloadToOvpResponseMapper.create(
                    it,
                    isAdsEnabled(PlayerContentType.VOD_OTT),
                    PlayerContentType.VOD_OTT
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { deliverVodResponse(it, callback) },
                    { deliverError(it, callback) }
                )
        )
    }

    private fun fetchVodTokenForVariant(
        variantId: String,
        authToken: String?
    ) = spsService.fetchVodTokenWithProviderVariantId(
        variantId,
        maxVideoFormat,
        authToken ?: ""
    )

    /**
     * Parameter order differs from the SpsApi call: authToken comes first here, while variantId
     * comes first in the call.
     */
    private fun fetchVodTokenForVariantWithPass(
        authToken: String?,
        variantId: String,
        queuedPassData: QueuedPassData
    ) = spsService.fetchVodTokenWithPassDetailsWithProviderVariantId(
        variantId,
        maxVideoFormat,
        authToken ?: "",
        SpsPassDetails(queuedPassData.name, queuedPassData.duration)
    )

    /**
     * Asset-id VOD path; its result goes through deliverVodResponse, which holds the callback
     * until the bookmark prompt is answered.
     */
    private fun requestVodAssetWithSPSToken(
        assetId: String,
        authToken: String?,
        queuedPassData: QueuedPassData?,
        callback: OvpResultCallback<in OvpPlaybackSetup, in OvpCommonException>
    ) {
        disposableWrapper.add(
            if (queuedPassData == null) {
                fetchVodTokenForAsset(assetId, authToken)
            } else {
                fetchVodTokenForAssetWithPass(authToken, assetId, queuedPassData)
            }.map {
                baseTokenResponsePayloadToOvpResponseMapper.create(
                    it,
                    isAdsEnabled(PlayerContentType.VOD_OTT),
                    PlayerContentType.VOD_OTT
                )
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { deliverVodResponse(it, callback) },
                    { deliverError(it, callback) }
                )
        )
    }

    private fun fetchVodTokenForAsset(
        assetId: String,
        authToken: String?
    ) = spsService.fetchVodToken(
        assetId,
        authToken ?: ""
    )

    private fun fetchVodTokenForAssetWithPass(
        authToken: String?,
        assetId: String,
        queuedPassData: QueuedPassData
    ) = spsService.fetchVodTokenWithPassDetails(
        assetId,
        authToken ?: "",
        SpsPassDetails(queuedPassData.name, queuedPassData.duration)
    )

    private fun deliverLiveResponse(
        ovpResponse: OvpUtils,
        callback: OvpResultCallback<in OvpPlaybackParams, in OvpCommonException>
    ) {
        // Any other OvpUtils subtype is reported as OVP_INVALID_RESPONSE instead of being cast.
        if (ovpResponse is OvpPlaybackParams) {
            callback.onSuccess(ovpResponse)
        } else {
            Timber.w("ovpResponse is not an instance of LiveOVPResponse")
            callback.onError(OvpCommonException("OVP_INVALID_RESPONSE"))
        }
    }

    private fun deliverVodResponse(
        ovpResponse: OvpUtils,
        callback: OvpResultCallback<in OvpPlaybackSetup, in OvpCommonException>
    ) {
        if (ovpResponse is OvpPlaybackSetup) {

            // The position must exceed TimeUnit.MILLISECONDS.toSeconds(60000), which evaluates to
            // 60. A missing bookmark or position counts as false.
            val canAssociateBookMark =
                ovpResponse.bookmark?.position?.let { bookmarkPositionInMS ->
                    bookmarkPositionInMS > TimeUnit.MILLISECONDS.toSeconds(60000)
                } ?: false

            // If no PlayerEventForwarder is registered, the ?. call skips the prompt and the
            // callback is never invoked, so the request gets no result.
            listeners.findLast { it is PlayerEventForwarder }
                ?.onBookmarkAction(canAssociateBookMark, object : BookmarkActionListener {
                    override fun onBookmarkToggled(toggled: Boolean) {
                        if (toggled) {
                            // Toggling replaces the bookmark with Bookmark(0) so playback starts
                            // from the beginning instead of the stored position.
                            ovpResponse.bookmark = Bookmark2(0)
                        }
                        // With toggled false the stored bookmark is kept, and the callback fires
                        // each time the forwarder answers.
                        callback.onSuccess(ovpResponse)
                    }
                })
        } else {
            Timber.w("ovpResponse is not an instance of VodOVPResponse")
            callback.onError(OvpCommonException("OVP_INVALID_RESPONSE"))
        }
    }

    private fun <T : OvpCommonException> deliverError(
        error: Throwable,
        callback: OvpResultCallback<in T, in OvpCommonException>
    ) {
        Timber.e(error, "ovp call failed")
        // An OvpCommonException passes through unchanged; any other Throwable is wrapped with its
        // toString as the message, so an IOException with message "timeout" becomes
        // OvpCommonException("java.io.IOException: timeout").
        callback.onError(error as? OvpCommonException ?: OvpCommonException(error.toString()))
    }

    private fun cancelPlaybackAttempt() {
        // Only the latest heartbeat is disposed; token, preview and bookmark subscriptions stay in
        // disposableWrapper.
        playDisposable?.dispose()
    }

    /**
     * PREVIEW and any other type get false; the calls shown pass only VOD_OTT or LINEAR_OTT.
     */
    private fun isAdsEnabled(type: PlayerContentType) = when (type) {
        PlayerContentType.VOD_OTT -> adSmartConfig.isVodAdsEnabled
        PlayerContentType.LINEAR_OTT -> adSmartConfig.isLinearAdsEnabled
        else -> false
    }

    /**
     * The list can hold the same listener more than once, since add does not check for duplicates.
     */
    override fun onSessionChanged(listener: PlayerListener) { listeners.add(listener) }
    /**
     * Removes only the first matching entry, so a listener added twice stays registered once.
     */
    override fun onError(listener: PlayerListener) { listeners.remove(listener) }
}
