/*
 * Connects the player SDK's OVP integration interface to an SPS library client. Each playout
 * request builds a content id, PIN mode, maturity rating, journey context and device parameters,
 * then calls the matching SPS token method with a callback built from this instance. The private
 * mapping methods turn SPS payloads into the SDK's playout, preview and download response models
 * and report failures through the supplied Completable. Three fields hold state shared across
 * calls: spsApi, created on first use, plus basePlayEvents and initHeartbeatParams, which
 * getHeartBeat fills while a playout response is mapped. sendHeartbeat reads those two fields, so
 * it only acts after a playout response has been mapped.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.model.PlaybackModels

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.DeleteBatchDownloadsResponse
import com.sky.core.player.sdk.common.ovp.DownloadStatus
import com.sky.core.player.sdk.common.ovp.FetchDownloadOptions
import com.sky.core.player.sdk.common.ovp.FullEventReplayPlayoutResponse
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.common.ovp.LivePlayoutResponse
import com.sky.core.player.sdk.common.model.PlaybackModels.Asset
import com.sky.core.player.sdk.common.ovp.OVP.Bookmark
import com.sky.core.player.sdk.common.ovp.OVP.ColorSpace
import com.sky.core.player.sdk.common.model.PlaybackModels.ConvivaData
import com.sky.core.player.sdk.common.model.PlaybackModels.Heartbeat
import com.sky.core.player.sdk.common.ovp.OVP.Manifest
import com.sky.core.player.sdk.common.ovp.PlaybackModels.StreamSession
import com.sky.core.player.sdk.common.model.PlaybackModels.Protection
import com.sky.core.player.sdk.common.ovp.OVP.StreamInfo
import com.sky.core.player.sdk.common.ovp.OVP.ThirdPartyData
import com.sky.core.player.sdk.common.ovp.OVP.VelnodexData
import com.sky.core.player.sdk.common.ovp.ParentalPinResponse
import com.sky.core.player.sdk.common.model.PlaybackType
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.PreviewPlayoutResponse
import com.sky.core.player.sdk.common.ovp.SingleLiveEventPlayoutResponse
import com.sky.core.player.sdk.common.ovp.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmInitResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.util.Capabilities
import com.sky.sps.api.common.AssetId
import com.sky.sps.api.common.ProviderVariantId
import com.sky.sps.api.common.SpsCallType
import com.sky.sps.api.common.SpsCommonPlayoutParams
import com.sky.sps.api.common.payload.SpsFormatPayload
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload
import com.sky.sps.api.play.event.SpsEventResponsePayload
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import com.sky.sps.api.play.payload.OvpProtectionType
import com.sky.sps.api.play.payload.SpsBasePlayEvents
import com.sky.sps.api.play.payload.SpsBasePlayResponsePayload
import com.sky.sps.api.play.payload.SpsEndpointPayloadWithAds
import com.sky.sps.api.play.payload.SpsInitHeartbeatParams
import com.sky.sps.api.play.preview.SpsPreviewResponsePayload
import com.sky.sps.api.play.vod.SpsPlayVodResponsePayload
import com.sky.sps.client.DeviceParams
import com.sky.sps.client.SpsCallback
import com.sky.sps.client.SpsLibraryApi
import com.sky.sps.utils.SkyLog

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The SPS client is taken from spsLibraryAccessor only on first use, and only when overrideSpsApi
 * has not already supplied one. skyLog is a public var and can also be replaced through setLogger.
 */
open class DefaultOVPIntegrationProviderImpl(
    var skyLog: SkyLog? = null,
    private val spsLibraryAccessor: SPSLibraryAccessor = SPSLibraryAccessorImpl()
) : OVPIntegrationProvider {
    private val tag = "DefaultOVPIntegrationProviderImpl"

    /*region SPS Api*/
    private var spsApi: SpsLibraryApi? = null
    /**
     * Set by getHeartBeat when the playout session has no prePlayoutId. While it is non-null,
     * sendHeartbeat schedules heartbeats directly with these events.
     */
    private var basePlayEvents: SpsBasePlayEvents? = null
    /**
     * Set by getHeartBeat when the session carries a prePlayoutId. getHeartBeat clears the other
     * field in each of its branches, so after a mapping at most one of basePlayEvents and
     * initHeartbeatParams is non-null.
     */
    private var initHeartbeatParams: SpsInitHeartbeatParams? = null
    /*endregion*/

    //region Setup
    /**
     * Overrides the internal sps api with [api].
     *
     * @param api the new api provider
     */
    fun overrideSpsApi(api: SpsLibraryApi) {
        // Once this is set, getOrCreateApi returns it and never asks the accessor. Calls already
        // made keep whatever client they were given.
        spsApi = api
    }

    fun setLogger(log: SkyLog?) {
        skyLog = log
    }

    /**
     * Accessor to get [SpsLibraryApi], if it is not yet set
     * then get it from [SPSLibraryAccessor].
     */
    private fun getOrCreateApi(): SpsLibraryApi {
        // The accessor is consulted only while spsApi is null, so every later request reuses the
        // first client obtained.
        if (spsApi == null) {
            spsApi = spsLibraryAccessor.getApi()
        }
        return spsApi as SpsLibraryApi
    }

    //region Vod
    override fun getVodPlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        delayLicenceAcquisition: Boolean,
        callback: Completable<VodPlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        val api = getOrCreateApi()
        // A providerVariantId takes priority over contentId. For example, an item with contentId
        // "A" and providerVariantId "P" is requested as ProviderVariantId("P"); the same item with
        // no variant id is requested as AssetId("A").
        val contentId = if (sessionItem.providerVariantId == null) {
            AssetId(sessionItem.contentId)
        } else {
            ProviderVariantId(sessionItem.providerVariantId)
        }
        val pinMode = sessionItem.getPinMode()
        val maturityRating = sessionMetadata?.userMetadata?.personaMaturityRating
        // This shadows the nullable parameter with its SPS form, so the converted value is what
        // goes into the common params below.
        val journeyContext = journeyContext.toSpsJourneyContext()
        // delayLicenceAcquisition and the journey context are passed by position, so their order
        // must match the SpsCommonPlayoutParams constructor.
        val commonPlayoutParams = SpsCommonPlayoutParams(
            delayLicenceAcquisition,
            journeyContext,
            deviceParams = getDeviceParams(sessionItem, sessionCapabilities)
        )
        // The result arrives asynchronously. The callback is built with the item's assetType, and
        // that type is what later selects which response class is produced.
        api.getVodToken(
            contentId,
            pinMode,
            maturityRating,
            commonPlayoutParams = commonPlayoutParams,
            callback = getSpsCallback(
                sessionItem.assetType,
                callback
            )
        )
    }

    //endregion

    //region Linear
    override fun getLivePlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        delayLicenceAcquisition: Boolean,
        callback: Completable<LivePlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        val api = getOrCreateApi()
        // Linear playout always uses contentId as the channel name and ignores any
        // providerVariantId.
        val channelName = sessionItem.contentId
        val pinMode = sessionItem.getPinMode()
        val maturityRating = sessionMetadata?.userMetadata?.personaMaturityRating
        val journeyContext = journeyContext.toSpsJourneyContext()
        val commonPlayoutParams = SpsCommonPlayoutParams(
            delayLicenceAcquisition,
            journeyContext,
            deviceParams = getDeviceParams(sessionItem, sessionCapabilities)
        )
        api.getLiveToken(
            channelName,
            pinMode = pinMode,
            maturityRating = maturityRating,
            commonPlayoutParams = commonPlayoutParams,
            callback = getSpsCallback(
                sessionItem.assetType,
                callback
            ),
        )
    }

    //endregion

    //region Event
    override fun getEventPlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        journeyContext: JourneyContext?,
        delayLicenceAcquisition: Boolean,
        callback: Completable<SingleLiveEventPlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        val api = getOrCreateApi()
        // Id selection follows the same rule as VOD: a variant id wins over the plain content id.
        val contentId = if (sessionItem.providerVariantId == null) {
            AssetId(sessionItem.contentId)
        } else {
            ProviderVariantId(sessionItem.providerVariantId)
        }
        val pinMode = sessionItem.getPinMode()
        val maturityRating = sessionMetadata?.userMetadata?.personaMaturityRating
        val journeyContext = journeyContext.toSpsJourneyContext()
        val commonPlayoutParams = SpsCommonPlayoutParams(
            delayLicenceAcquisition,
            journeyContext,
            deviceParams = getDeviceParams(sessionItem, sessionCapabilities)
        )
        api.getEventToken(
            contentId,
            pinMode,
            maturityRating,
            commonPlayoutParams = commonPlayoutParams,
            callback = getSpsCallback(
                sessionItem.assetType,
                callback
            ),
        )
    }

    //endregion

    //region Preview
    override fun getPreviewPlayoutData(
        sessionItem: OvpSessionItem,
        sessionMetadata: SessionMetadata?,
        callback: Completable<PreviewPlayoutResponse, Exception>,
        sessionCapabilities: Capabilities
    ) {
        // Unlike the other playout requests, a preview sends no PIN mode, journey context or
        // licence-delay flag. Its callback comes from the preview-specific builder.
        val spsLibraryApi = getOrCreateApi()
        val ovpId = sessionItem.contentId
        val maturityRating = sessionMetadata?.userMetadata?.personaMaturityRating
        spsLibraryApi.getPreview(
            ovpId = ovpId,
            maturityRating,
            deviceParams = getDeviceParams(sessionItem, sessionCapabilities),
            callback = getSpsPreviewCallback(sessionItem.assetType, callback)
        )
    }

    //endregion

    //region Parental PIN

    override fun getParentalPin(callback: Completable<ParentalPinResponse, Exception>) {
        TODO("not implemented")
    }

//endregion

    //region Provider
    override fun getDRMInitToken(
        drmType: DrmType,
        callback: Completable<DrmInitResponse, Exception>
    ) {
        TODO("not implemented")
    }
    //endregion

    //region Heart Beat
    override fun sendHeartbeat(
        streamPosition: () -> Int,
        callback: Completable<Unit, OvpException>
    ) {
        // The order of checks decides which path runs. Direct events are used first; failing that,
        // heartbeats are initialised from the prefetch params. If neither field has been set by an
        // earlier mapping, the call does nothing and the callback is not invoked.
        basePlayEvents?.let {
            doScheduleHeartBeatProcess(it, streamPosition, callback)
        } ?: kotlin.run {
            // The follow-up callback receives this instance and the position supplier, so the
            // heartbeat can continue once initialisation returns.
            initHeartbeatParams?.let { params ->
                getOrCreateApi().initHeartbeatAfterPrefetch(
                    initHeartbeatParams = params,
                    callback = heartbeatAfterPrefetchCallback(
                        callback,
                        this,
                        streamPosition
                    )
                )
            }
        }
    }

    override fun stopHeartbeat() {
        // This stops the process only in the SPS client. basePlayEvents and initHeartbeatParams
        // are left as they are, so a later sendHeartbeat reuses them.
        getOrCreateApi().stopHeartbeatProcess()
    }

    //endregion

    //region Downloads
    override fun initiateDownload(
        contentId: String,
        maximumBitRate: Int?,
        callback: Completable<InitiateDownloadResponse, OvpException>
    ) {
        // The SDK content id is sent as extId. It is also handed to the callback builder so the
        // response can be tied back to the requested content.
        getOrCreateApi().getDownloadToken(
            extId = contentId,
            maximumBitRate = maximumBitRate,
            callback = downloadTokenCallback(this, contentId, callback)
        )
    }

    override fun cancelDownload(transactionId: String, callback: Completable<String, OvpException>) {
        val api = getOrCreateApi()
        // The transaction id goes to the API call and to the callback builder alike; finalise and
        // single delete below follow the same pattern.
        api.notifyDownloadCancelled(transactionId, cancelDownloadCallback(callback, transactionId))
    }

    override fun finaliseDownload(transactionId: String, callback: Completable<String, OvpException>) {
        val api = getOrCreateApi()
        api.notifyDownloadFinalised(transactionId, finaliseDownloadCallback(callback, transactionId))
    }

    override fun confirmSingleDeleteDownload(
        transactionId: String,
        callback: Completable<String, OvpException>
    ) {
        val api = getOrCreateApi()
        api.notifyDownloadDeleted(transactionId, confirmSingleDeleteDownloadCallback(callback, transactionId))
    }

    override fun confirmBatchDeleteDownload(
        transactionId: List<String>,
        callback: Completable<DeleteBatchDownloadsResponse, OvpException>
    ) {
        TODO("not implemented")
    }

    override fun getDownloadTransactions(
        status: DownloadStatus,
        options: FetchDownloadOptions,
        callback: Completable<List<String>, OvpException>
    ) {
        TODO("not implemented")
    }

    //endregion

    //region Bookmark
    override fun setBookmark(
        sessionItem: OvpSessionItem,
        timeStamp: Long,
        timeStampOverride: Long,
        callback: Completable<Unit, OvpException>
    ) {
        // The Long timeStamp is narrowed to Int for position, while timeStampOverride is passed
        // through as a Long. The fourth argument is passed by position.
        getOrCreateApi().createBookmarkWithTimestampOverride(
            contentId = sessionItem.contentId,
            position = timeStamp.toInt(),
            positionOverride = timeStampOverride,
            "",
            bookmarkCallback(callback)
        )
    }

    //endregion


    //region Private Methods
    private fun doScheduleHeartBeatProcess(
        basePlayEvents: SpsBasePlayEvents,
        streamPosition: () -> Int,
        completable: Completable<Unit, OvpException>
    ) {
        // Wrapping streamPosition in a new lambda means the position is read each time the SPS
        // client asks for it, not captured once at scheduling time.
        getOrCreateApi().scheduleHeartbeatProcess(
            basePlayEvents,
            playbackPosition = { streamPosition() },
            callback = scheduleHeartbeatCallback(completable)
        )

    }

    /**
     * A null hdcpEnabled is sent as false. Codec, maximum format and colour spaces are converted
     * from the session capabilities.
     */
    private fun getDeviceParams(item: OvpSessionItem, capabilities: Capabilities): DeviceParams {
        return DeviceParams(
            isHdcpEnabled = item.hdcpEnabled ?: false,
            codec = capabilities.videoCodec.toSpsVideoCodec(),
            format = capabilities.maxVideoFormat.toSpsMaxVideoFormat(),
            colorSpaces = capabilities.supportedColorSpaces.toSpsColorSpaces()
        )
    }

    /**
     * T is the SDK response and P the SPS payload type. Both are inferred at each call site, from
     * the Completable and from the callback type the API method expects.
     */
    private fun <T : PlayoutResponse, P : SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>> getSpsCallback(
        type: PlaybackType,
        completable: Completable<T, Exception>
    ): SpsCallback<P> = spsCallback(
        this,
        type,
        completable,
    )

    /**
     * Preview payloads have their own callback type, so they are not routed through the generic
     * builder above.
     */
    private fun <T : PlayoutResponse> getSpsPreviewCallback(
        type: PlaybackType,
        completable: Completable<T, Exception>
    ): SpsCallback<SpsPreviewResponsePayload> = spsPreviewCallback(
        this,
        type,
        completable,
    )

    /**
     * This both returns the heartbeat for a response and updates the shared heartbeat fields as a
     * side effect. Each playout response therefore replaces whatever heartbeat state an earlier
     * response left behind.
     */
    private fun <T : SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>> getHeartBeat(response: T): Heartbeat? {
        // A prePlayoutId marks a prefetched session. In that case the heartbeat is not started
        // from the response but set up later through initHeartbeatParams.
        if (response.session?.prePlayoutId != null) {
            basePlayEvents = null
            initHeartbeatParams = null
            // Each "?: return null" inside these arguments aborts construction. If the
            // prePlayoutId or dcmMetadataToken is missing, or the payload is not VOD, event or
            // live, both fields stay null. vodAssetId is filled for VOD and event payloads, and
            // channelId only for live ones.
            initHeartbeatParams = SpsInitHeartbeatParams(
                journeyIdentifier = response.session?.prePlayoutId ?: return null,
                contentTypeToken = response.session?.dcmMetadataToken ?: return null,
                contentType = when (response) {
                    is SpsPlayVodResponsePayload -> SpsCallType.VOD
                    is SpsEventResponsePayload -> SpsCallType.SINGLE_LIVE_EVENT
                    is SpsPlayLiveResponsePayload -> SpsCallType.LINEAR
                    else -> return null
                },
                vodAssetId = if (response is SpsPlayVodResponsePayload) response.contentID else if (response is SpsEventResponsePayload) response.contentID else null,
                channelId = (if (response is SpsPlayLiveResponsePayload) response.channelID else null)
            )
            // Returning null leaves the response without a heartbeat. A caller gets one only by
            // calling sendHeartbeat, which takes the initHeartbeatParams path.
            return null
        }
        initHeartbeatParams = null
        // Only VOD, event and live payloads carry basePlayEvents; any other payload type reaching
        // this branch throws.
        basePlayEvents = when (response) {
            is SpsPlayVodResponsePayload -> response.basePlayEvents
            is SpsEventResponsePayload -> response.basePlayEvents
            is SpsPlayLiveResponsePayload -> response.basePlayEvents
            else -> throw IllegalStateException("unexpected response payload")
        }

        // The SPS heartbeat URL, frequency and allowed-missed count are copied into the SDK model.
        // The result is null when the payload has no heartbeat.
        return (basePlayEvents?.heartbeat
            ?.let {
                Heartbeat(
                    it.url,
                    it.frequency,
                    it.allowedMissed
                )
            }
                )
    }

    /**
     * Preview mapping rejects a null payload or a missing or empty endpoint list through onError.
     * Otherwise it builds a PreviewPlayoutResponse with no protection, heartbeat, ads URL or
     * colour space.
     */
    private fun processPreviewSpsPayload(
        spsPayload: SpsPreviewResponsePayload?,
        assetType: PlaybackType,
        completable: Completable<PlayoutResponse, Exception>
    ) {
        spsPayload ?: kotlin.run {
            completable.onError(OvpException("OVP_INVALID_RESPONSE", "Did not receive payload for ${assetType.name}"))
            return
        }

        if (spsPayload.endpointsArray.isNullOrEmpty()) {
            completable.onError(OvpException("OVP_INVALID_RESPONSE", "Payload does not contain endpoints for ${assetType.name}"))
            return
        }

        // The first endpoint is treated as primary. With endpoints [cdnA, cdnB], the session ids
        // come from cdnA, while the asset lists both streams in the same order.
        val primaryEndpoint = spsPayload.endpointsArray.first()
        val sessionId = with(primaryEndpoint) {
            PlayoutSession2.SessionIds(streamUrl)
        }

        val endpoints = spsPayload.endpointsArray.map {
            StreamInfo(
                streamUrl = it.streamUrl,
                adsUrl = null,
                cdn = it.cdnIdentifier
            )
        }

        // A null container becomes an empty string; transport and protection type are stored
        // through their toString forms.
        val manifest = Manifest(
            manifest = spsPayload.assetTransport.toString(),
            protection = spsPayload.assetProtectionType.toString(),
            videoCodec = spsPayload.assetVcodec.toCvsdkVideoCodec(),
            audioCodec = spsPayload.assetAcodec.toCvsdkAudioCodec(),
            container = spsPayload.assetContainer?.toString() ?: ""
        )
        val asset = Asset(endpoints, manifest)

        completable.onComplete(PreviewPlayoutResponse(
            sessionId = sessionId,
            asset = asset,
            assetMaturity = spsPayload.rating,
            ovpContentId = spsPayload.contentId
        ))
    }

    /**
     * Validation mirrors the preview path: a null payload or an empty endpoint list reports
     * OVP_INVALID_RESPONSE via onError. After that, assetType alone chooses which response class
     * is built.
     */
    @Suppress("LongMethod", "ComplexMethod")
    private fun processSpsPayload(
        spsPayload: SpsBasePlayResponsePayload<out SpsFormatPayload, out SpsEndpointPayloadWithAds>?,
        assetType: PlaybackType,
        completable: Completable<PlayoutResponse, Exception>
    ) {
        spsPayload ?: kotlin.run {
            completable.onError(OvpException("OVP_INVALID_RESPONSE", "Did not receive payload for ${assetType.name}"))
            return
        }

        if (spsPayload.endpointsArray.isNullOrEmpty()) {
            completable.onError(OvpException("OVP_INVALID_RESPONSE", "Payload does not contain endpoints for ${assetType.name}"))
            return
        }

        val primaryEndpoint = spsPayload.endpointsArray.first()
        val sessionId = with(primaryEndpoint) {
            PlayoutSession2.SessionIds(streamUrl, adsUrl)
        }

        // An unprotected asset gets DrmType.None with every field null. Otherwise the protection
        // type string is parsed with OvpProtectionType.valueOf, which throws
        // IllegalArgumentException if the string is not a constant name. itemRef here comes from
        // protection.contentRef.
        val protection: Protection = if (spsPayload.assetProtectionType == OvpProtectionType.NONE) {
            Protection(
                drmType = DrmType.None,
                contentRef = null,
                auth = null,
                mk = null,
                licenseUrl = null
            )
        } else {
            Protection(
                drmType = OvpProtectionType.valueOf(spsPayload.protection.protectionType)
                    .toDrmType(),
                contentRef = spsPayload.protection.assetId,
                auth = spsPayload.protection.licenceToken,
                mk = spsPayload.protection.userId,
                licenseUrl = spsPayload.protection.licenceAcquisitionUrl,
                itemRef = spsPayload.protection.contentRef
            )
        }

        val endpoints = spsPayload.endpointsArray.map {
            StreamInfo(
                streamUrl = it.streamUrl,
                adsUrl = it.adsUrl,
                cdn = it.cdnIdentifier
            )
        }

        // The colour space is read from the asset payload's format, which is treated as nullable,
        // so a payload without a format still yields a manifest.
        val manifest = Manifest(
            manifest = spsPayload.assetTransport.toString(),
            protection = spsPayload.assetProtectionType.toString(),
            videoCodec = spsPayload.assetVcodec.toCvsdkVideoCodec(),
            audioCodec = spsPayload.assetAcodec.toCvsdkAudioCodec(),
            container = spsPayload.assetContainer?.toString() ?: "",
            colorSpace = (spsPayload.assetPayload.format as SpsFormatPayload?)?.colorSpace.toCvsdkColorSpace()
        )
        val asset = Asset(endpoints, manifest)

        // The SPS bookmark position is in seconds and is stored in milliseconds, so a position of
        // 90 becomes 90000.
        val startBookmark = spsPayload.bookMark?.let {
            Bookmark(it.position.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
        }

        // Conviva data is always present; the FreeWheel and Velnodex entries depend on what the
        // payload carries.
        val thirdPartyData = ThirdPartyData(
            conviva = ConvivaData(spsPayload.convivaUserId),
            freeWheel = createFreeWheelData(spsPayload),
            velnodex = spsPayload.velnodexStreamId?.let {
                VelnodexData(streamId = it)
            }
        )

        // Nielsen tracking and ad instructions are optional and stay null when the payload lacks
        // them.
        val nielsen = spsPayload.nielsenTrackingType?.toCvsdkNielsenTrackingType()
        val ads = spsPayload.adInstructions?.toCvsdkAdInstructions()

        // Each branch casts the payload to the class its assetType implies, so a type that does
        // not match the payload class throws ClassCastException. VOD and Clip produce the same
        // response class. Full event replay also expects a VOD payload.
        when (assetType) {
            PlaybackType.VOD,
            PlaybackType.Clip -> {
                // getHeartBeat runs while the response is being built, so the shared heartbeat
                // fields are already updated when onComplete is called.
                val payload = spsPayload as SpsPlayVodResponsePayload
                completable.onComplete(
                    VodPlayoutResponse(
                        sessionId = sessionId,
                        protection = protection,
                        asset = asset,
                        heartbeat = getHeartBeat(payload),
                        thirdParties = thirdPartyData,
                        assetMaturity = payload.rating,
                        startBookmark = startBookmark,
                        ovpContentId = payload.contentID,
                        userId = null,
                        durationInMilliSeconds = payload.durationInMilliSeconds.toLong(),
                        isBlackOut = false,
                        nielsenTrackingData = nielsen,
                        assetAds = ads
                    )
                )
            }
            PlaybackType.Linear -> {
                // Live responses never carry a start bookmark. A null result from
                // containsMandatoryPinEvents counts as not blacked out.
                val payload = spsPayload as SpsPlayLiveResponsePayload
                completable.onComplete(
                    LivePlayoutResponse(
                        sessionId = sessionId,
                        protection = protection,
                        asset = asset,
                        heartbeat = getHeartBeat(payload),
                        thirdParties = thirdPartyData,
                        startBookmark = null,
                        ovpChannelId = payload.channelID,
                        isBlackOut = spsPayload.containsMandatoryPinEvents() ?: false,
                        nielsenTrackingData = nielsen,
                        assetAds = ads
                    )
                )
            }
            PlaybackType.SingleLiveEvent -> {
                // Single live events keep a duration and maturity rating but, unlike VOD, carry no
                // start bookmark.
                val payload = spsPayload as SpsEventResponsePayload
                completable.onComplete(
                    SingleLiveEventPlayoutResponse(
                        sessionId = sessionId,
                        protection = protection,
                        asset = asset,
                        heartbeat = getHeartBeat(payload),
                        thirdParties = thirdPartyData,
                        ovpContentId = payload.contentID,
                        durationInMilliSeconds = payload.durationInMilliSeconds.toLong(),
                        assetMaturity = payload.rating,
                        nielsenTrackingData = nielsen,
                        assetAds = ads
                    )
                )
            }
            PlaybackType.FullEventReplay -> {
                val payload = spsPayload as SpsPlayVodResponsePayload
                completable.onComplete(
                    FullEventReplayPlayoutResponse(
                        sessionId = sessionId,
                        protection = protection,
                        asset = asset,
                        heartbeat = getHeartBeat(payload),
                        thirdParties = thirdPartyData,
                        assetMaturity = payload.rating,
                        startBookmark = startBookmark,
                        ovpContentId = payload.contentID,
                        nielsenTrackingData = nielsen,
                        assetAds = ads
                    )
                )
            }
            // Downloads are requested through initiateDownload; reaching this mapping with that
            // type is reported as an error.
            PlaybackType.Download -> {
                completable.onError(OvpException("OVP_INVALID_RESPONSE", "Unhandled asset type ${assetType.name}"))
            }
            else -> {}
        }
    }

    /**
     * When the response is null, or its endpoint list is null or empty, the inner chain yields
     * null and the elvis branch throws OvpException instead of calling the completable. Otherwise
     * each endpoint becomes a stream, and onComplete receives the asset, protection, rating and
     * transaction id.
     */
    private fun mapDownloadResponse(
        ovpId: String,
        response: SpsInitDLResponsePayload?,
        completable: Completable<InitiateDownloadResponse, OvpException>
    ) {
        response?.let { payload ->
            payload.endpointsArray
                ?.takeIf { endpoints -> endpoints.isNotEmpty() }?.let { endpoints ->
                    val streams = endpoints.map {
                        val streamUrl = it.streamUrl
                        val cdn = it.cdnIdentifier

                        StreamInfo(
                            streamUrl = streamUrl,
                            adsUrl = "",
                            cdn = cdn
                        )
                    }
                    val manifest = Manifest(
                        manifest = payload.assetTransport.toString(),
                        protection = payload.assetProtectionType.toString(),
                        videoCodec = payload.assetVcodec.toCvsdkVideoCodec(),
                        audioCodec = payload.assetAcodec.toCvsdkAudioCodec(),
                        container = payload.assetContainer.toString(),
                        colorSpace = ColorSpace.Unknown,
                    )
                    val asset = Asset(
                        streams,
                        manifest
                    )

                    // Unlike playout mapping, there is no NONE branch, so the protection type
                    // string is always parsed. itemRef is taken from the device id rather than
                    // contentRef.
                    val protection = payload.protection.let { spsProtection ->
                        Protection(
                            drmType = OvpProtectionType.valueOf(spsProtection.protectionType).toDrmType(),
                            contentRef = spsProtection.assetId,
                            auth = spsProtection.licenceToken,
                            mk = spsProtection.userId,
                            licenseUrl = spsProtection.licenceAcquisitionUrl,
                            itemRef = spsProtection.deviceId,
                        )
                    }

                    completable.onComplete(
                        InitiateDownloadResponse(
                            asset = asset,
                            ovpContentId = payload.contentID,
                            protection = protection,
                            assetMaturity = payload.rating,
                            transactionId = payload.transactionId,
                        )
                    )
                }

        }
            ?: kotlin.run {
                throw OvpException("OVP_INVALID_RESPONSE", "Payload does not contain endpoints for $ovpId")
            }
    }

    //endregion
}
