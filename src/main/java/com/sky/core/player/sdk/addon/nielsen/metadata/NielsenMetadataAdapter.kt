/*
 * Turns player session, position and ad events into immutable Nielsen metadata snapshots. Each
 * override takes the current Data and returns a changed copy, so the caller must pass the returned
 * value into the next call. initialiseAddon sets up the app configuration and empty info maps.
 * sessionDidStart and sessionDidRetry then fill content and stream info from the playback request
 * and asset metadata, and store that request as the class's only mutable state, which
 * updateAssetMetadata reads. Position callbacks convert milliseconds to whole seconds and derive
 * the Nielsen playhead by playback type, using the clock from dateProvider for live types.
 */
package com.sky.core.player.sdk.addon.nielsen.metadata

import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.nielsen.NielsenConstants
import com.sky.core.player.sdk.addon.nielsen.NielsenGenres
import com.sky.core.player.sdk.addon.nielsen.NielsenKeys
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.adbreak.AdPosition
import ij.AddonBindingKey
import com.sky.core.player.addon.common.data.CommonSessionOptions
import com.sky.core.player.sdk.addon.AppConfiguration
import ij.AssetMetadata
import ij.ContentCategory
import ij.DateFormatter
import com.sky.core.player.addon.common.DeviceContext
import ij.LiveMetadata
import ij.NielsenTrackingType
import ij.PlaybackType
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.UserMetadata
import com.sky.core.player.addon.common.ads.VodMetadata
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds

/**
 * Transforms Spinner events and state into the data needed to be sent to the Nielsen SDK.
 */
class NielsenMetadataAdapter(
    val appConfiguration: AppConfiguration,
    val deviceContext: DeviceContext,
    val nielsenConfiguration: NielsenConfiguration,
    private val dateProvider: AddonBindingKey,
) : AddonMetadataAdapter<NielsenMetadataAdapter.Data> {

    /**
     * Immutable snapshot passed between callbacks. The three tracking flags are set together by
     * applyNielsenTrackingType, and nielsenPlayheadPosition is derived from
     * currentContentPositionInSeconds plus the live segment start.
     */
    data class Data(
        override val appConfigDictionary: Map<String, String>,
        override val contentInfo: Map<String, String>,
        override val adInfo: Map<String, String>,
        override val streamInfoForPlay: Map<String, String>,
        override val currentAdPositionInSeconds: Long,
        override val currentContentPositionInSeconds: Long,
        override val nielsenPlayheadPosition: Long,

        val playbackType: PlaybackType,
        val currentLiveSegmentEpochStartTimeInSeconds: Long?,
        val isAdvertisingEnabled: Boolean,
        override val isTrackingEnabled: Boolean,
        override val isPlayheadTrackingEnabled: Boolean,
        override val isId3SendingEnabled: Boolean,
        ): NielsenMetadata

    /**
     * Null until sessionDidStart or sessionDidRetry runs. Until then, updateAssetMetadata only
     * updates the live start and cannot rebuild content info.
     */
    private var playoutResponseData: PlaybackRequest? = null

    override fun initialiseAddon(
        sessionItem: SessionItem,
        addonSettings: CommonSessionOptions?,
        userMetadata: UserMetadata?,
        prefetchStage: PrefetchStage
    ): Data {
        val playbackType = sessionItem.playbackType
        val appConfigDictionary = buildAppConfigDictionary()
        // Throws IllegalStateException when addonSettings or its enabled value is null. The value
        // becomes isAdvertisingEnabled, while all tracking flags start true until a tracking type
        // is applied.
        val sessionOptions = addonSettings?.enabled ?: error("session options can not be null")

        return Data(
            appConfigDictionary = appConfigDictionary,
            contentInfo = emptyMap(),
            adInfo = emptyMap(),
            streamInfoForPlay = emptyMap(),
            playbackType = playbackType,
            currentAdPositionInSeconds = 0,
            currentContentPositionInSeconds = 0,
            nielsenPlayheadPosition = 0,
            currentLiveSegmentEpochStartTimeInSeconds = null,
            isAdvertisingEnabled = sessionOptions,
            isTrackingEnabled = true,
            isPlayheadTrackingEnabled = true,
            isId3SendingEnabled = true,
        )
    }

    private fun buildAppConfigDictionary(): Map<String, String> {
        val dictionary = mutableMapOf(
            NielsenKeys.AppId.value to nielsenConfiguration.appId,
            NielsenKeys.Sfcode.value to nielsenConfiguration.sfcode,
            NielsenKeys.AppName.value to deviceContext.applicationName,
        )
        // The debug entry is added only in debug builds, so the dictionary holds either three or
        // four keys.
        if (appConfiguration.debug) {
            dictionary[NielsenKeys.Debug.value] = NielsenConstants.Debug.value
        }
        return dictionary.toMap()
    }

    /**
     * Always refreshes the live segment start from the metadata; a non-live metadata clears it to
     * null.
     */
    override fun updateAssetMetadata(data: Data, metadata: AssetMetadata?): Data {
        val updatedData = data.copy(
            currentLiveSegmentEpochStartTimeInSeconds = (metadata as? LiveMetadata)?.liveStartSeconds
        )

        // With no stored response, or a DCR or None response, only the live start changes. With a
        // DTVR response, the content info, stream info and flags are fully rebuilt from the new
        // metadata.
        return playoutResponseData?.let { playoutData ->
            when (playoutData.trackingType) {
                NielsenTrackingType.DTVR -> data.updateMetadata(metadata, playoutData)
                else -> updatedData
            }
        } ?: updatedData
    }

    /**
     * Recomputes the playhead from the last known content position, so Linear, LiveStb and
     * SingleLiveEvent get a fresh clock-based value at play time.
     */
    override fun nativePlayerWillPlay(data: Data): Data {
        return data.copy(
            nielsenPlayheadPosition = deriveNielsenContentPosition(
                data.playbackType,
                data.currentContentPositionInSeconds,
                data.currentLiveSegmentEpochStartTimeInSeconds,
            )
        )
    }

    override fun playbackCurrentTimeChanged(data: Data, position: Long): Data {
        // Truncates toward zero, for example 12_999 ms becomes 12 s.
        val positionInSeconds = position.milliseconds.inWholeSeconds
        val nielsenPosition = deriveNielsenContentPosition(
            data.playbackType,
            positionInSeconds,
            data.currentLiveSegmentEpochStartTimeInSeconds,
        )
        return data.copy(
            currentContentPositionInSeconds = positionInSeconds,
            nielsenPlayheadPosition = nielsenPosition,
        )
    }

    override fun sessionDidStart(
        data: Data,
        playoutData: PlaybackRequest,
        metadata: AssetMetadata?
    ): Data {
        return data.updateMetadata(metadata, playoutData)
            .also { playoutResponseData = playoutData }
    }

    /**
     * Stream info holds the content name only when metadata is present, and is empty otherwise.
     * The tracking type is applied last so that its ad-model keys are added on top of the freshly
     * built content info.
     */
    private fun Data.updateMetadata(metadata: AssetMetadata?, playoutData: PlaybackRequest): Data {
        val contentInfo = buildContentInfo(playoutData, metadata)
        val streamInfo = metadata?.let { mapOf(NielsenKeys.ContentName.value to it.name) }.orEmpty()
        return this.copy(
            contentInfo = contentInfo,
            streamInfoForPlay = streamInfo,
            currentLiveSegmentEpochStartTimeInSeconds = (metadata as? LiveMetadata)?.liveStartSeconds,
        ).applyNielsenTrackingType(playoutData.trackingType)
    }

    private fun buildContentInfo(playoutData: PlaybackRequest, metadata: AssetMetadata?): Map<String, String> {
        val type = NielsenKeys.Type to NielsenConstants.ContentType.value
        val assetInfo = metadata?.let { toAssetInfo(it, playoutData) }.orEmpty()
        // Built with NielsenKeys keys and converted to strings once, after asset fields are
        // merged. The map plus operator lets any later key override an earlier one.
        return (mapOf(type) + assetInfo).convertKeysToStrings()
    }

    private fun <T> Map<NielsenKeys, T>.convertKeysToStrings(): Map<String, T> {
        return mapKeys { it.key.value }
    }

    // A missing tracking type is treated as DCR.
    private fun Data.applyNielsenTrackingType(trackingType: NielsenTrackingType?): Data {
        // With DTVR, tracking and ID3 are on and playhead tracking is off. With DCR, tracking and
        // playhead tracking are on and ID3 is off. With None, all three are off and no ad-model
        // keys are added.
        val type = trackingType ?: NielsenTrackingType.DCR
        val adModelInfo = when (type) {
            NielsenTrackingType.DTVR -> mapOf(
                NielsenKeys.AdModel to NielsenConstants.Dtvr.value,
                NielsenKeys.AdLoadType to NielsenConstants.Dtvr.value,
            )
            NielsenTrackingType.DCR -> mapOf(
                NielsenKeys.AdModel to NielsenConstants.DynamicAdInsertion.value,
                NielsenKeys.AdLoadType to NielsenConstants.DynamicAdInsertion.value,
            )
            NielsenTrackingType.None -> emptyMap()
        }
        // Plus on maps replaces existing ad-model values rather than duplicating them, so applying
        // the type again leaves one pair.
        return this.copy(
            contentInfo = contentInfo + adModelInfo.convertKeysToStrings(),
            isTrackingEnabled = type != NielsenTrackingType.None,
            isPlayheadTrackingEnabled = type == NielsenTrackingType.DCR,
            isId3SendingEnabled = type == NielsenTrackingType.DTVR,
        )
    }

    override fun sessionDidRetry(
        data: Data,
        playoutData: PlaybackRequest,
        metadata: AssetMetadata?
    ): Data {
        // Content info, stream info, live start and tracking flags are rebuilt from the new
        // response, which is stored for later asset metadata updates.
        return data.updateMetadata(metadata, playoutData)
            .also { playoutResponseData = playoutData }
    }

    /**
     * Recomputes the playhead from the stored content position once ads finish. Content position
     * is not advanced during ads by this class.
     */
    override fun onAdBreakEnded(
        data: Data,
        adBreak: AdBreakData
    ): Data {
        return data.copy(
            nielsenPlayheadPosition = deriveNielsenContentPosition(
                data.playbackType,
                data.currentContentPositionInSeconds,
                data.currentLiveSegmentEpochStartTimeInSeconds,
            )
        )
    }

    override fun onAdStarted(
        data: Data,
        ad: AdData,
        adBreak: AdBreakData
    ): Data {
        // Replaces the whole adInfo map for each new ad, so no keys from the previous ad remain.
        val adInfo = mapOf(
            NielsenKeys.Type.value to adType(ad),
            NielsenKeys.AssetId.value to ad.adId,
        )

        return data.copy(adInfo = adInfo)
    }

    override fun onAdPositionUpdate(
        data: Data,
        currentPosition: Long,
        duration: Long,
        ad: AdData,
        adBreak: AdBreakData
    ): Data {
        // Stores whole seconds; ad duration and break data are ignored.
        return data.copy(currentAdPositionInSeconds = currentPosition.milliseconds.inWholeSeconds)
    }

    //Helper functions

    private fun adType(ad: AdData): String {
        // A missing placement or an unlisted position falls back to the generic ad type constant.
        return when (ad.placement?.position) {
            AdPosition.PreRoll -> NielsenConstants.Preroll
            AdPosition.MidRoll -> NielsenConstants.Midroll
            AdPosition.PostRoll -> NielsenConstants.Postroll
            else -> NielsenConstants.AdType
        }.value
    }

    // Linear streams report the seconds elapsed since the live segment started; single live events report the current epoch time.
    private fun deriveNielsenContentPosition(
        playbackType: PlaybackType,
        positionInSeconds: Long,
        liveSegmentEpochStartTimeInSeconds: Long?,
    ): Long = when (playbackType) {
        // On-demand types report the player position unchanged.
        PlaybackType.FullEventReplay,
        PlaybackType.Preview,
        PlaybackType.Clip,
        PlaybackType.Vod,
        PlaybackType.VodStb,
        PlaybackType.Download -> positionInSeconds
        // Example: clock at 5_000 s epoch and segment start at 4_400 gives 600. A start later than
        // now is clamped to 0. Without a segment start, the player position is used.
        PlaybackType.Linear, PlaybackType.LiveStb -> liveSegmentEpochStartTimeInSeconds?.let { segmentStart ->
            (dateProvider.now().time.milliseconds.inWholeSeconds - segmentStart).coerceAtLeast(0L)
        } ?: positionInSeconds
        // Uses the current epoch seconds and ignores the player position entirely.
        PlaybackType.SingleLiveEvent -> dateProvider.now().time.milliseconds.inWholeSeconds
    }

    private fun getTitle(metaData: AssetMetadata): String? {
        return getNameOrNull(metaData)
    }

    private fun getProgen(metaData: AssetMetadata?): String? {
        // Checks the main genre first, then sub-genres in order, and uses the code of the first
        // one that is a NielsenGenres. It returns null when none is, which later becomes the
        // not-available value.
        return metaData?.let {
            (listOf(it.genre).asSequence() + it.subGenres)
                .mapNotNull { genre -> genre as? NielsenGenres }
                .firstOrNull()
        }?.code
    }

    private fun getProgrammeName(metaData: AssetMetadata): String? {
        // Full-episode and uncategorised content send no programme name. Short-form and movies use
        // the asset name, and channel categories use the channel name.
        return when (metaData.category) {
            ContentCategory.FullEpisodePlayer, ContentCategory.None -> null
            ContentCategory.ShortForm, ContentCategory.Movie ->
                getNameOrNull(metaData)
            ContentCategory.ExclusiveChannel, ContentCategory.VodChannel ->
                metaData.channelName()
        }
    }

    private fun getNameOrNull(metaData: AssetMetadata): String? {
        // An empty name is treated like a missing one.
        return metaData.name.takeIf { it.isNotEmpty() }
    }

    private fun getLength(metaData: AssetMetadata): Long {
        // Non-VOD assets and VOD assets without a length both report 0. For example, 90_500 ms
        // becomes 90.
        val vodMetaData = metaData as? VodMetadata ?: return 0
        return vodMetaData.lengthMillis
            ?.milliseconds
            ?.inWholeSeconds
            ?: return 0
    }

    private fun isFullEpisodeNelsonBoolean(metaData: AssetMetadata): String? {
        // Maps the optional flag to the Nielsen true and false constants, keeping null so the key
        // falls back to not-available.
        return when (metaData.isFullEpisode) {
            null -> null
            true -> NielsenConstants.True.value
            false -> NielsenConstants.False.value
        }
    }

    private fun getAirDate(metaData: AssetMetadata): String? {
        // Both live and VOD metadata carry their own optional start date; a null date yields no
        // air date.
        val startDate = when (metaData) {
            is LiveMetadata -> metaData.startDate
            is VodMetadata -> metaData.startDate
        }

        return startDate?.formattedString()
    }

    private fun getAssetId(playoutDetails: PlaybackRequest): String? {
        // Linear and LiveStb report the live asset id, and every other type reports the regular
        // asset id.
        return when (playoutDetails.playbackType) {
            PlaybackType.Linear, PlaybackType.LiveStb -> playoutDetails.liveAssetId
            else -> playoutDetails.assetId
        }
    }

    private fun toAssetInfo(metaData: AssetMetadata, playoutData: PlaybackRequest): Map<NielsenKeys, String> {
        // Collects nullable values first so that each key is always written. The final mapValues
        // replaces every null with the not-available constant, so the result always contains all
        // listed keys.
        return buildMap<NielsenKeys, String?> {
            this[NielsenKeys.AssetId] = getAssetId(playoutData)
            this[NielsenKeys.ProgrammeName] = getProgrammeName(metaData)
            this[NielsenKeys.SubBrandName] = metaData.subBrand
            this[NielsenKeys.Title] = getTitle(metaData)
                ?: NielsenConstants.NotAvailable.value
            this[NielsenKeys.Length] = getLength(metaData).toString()
            this[NielsenKeys.IsFullEpisode] = isFullEpisodeNelsonBoolean(metaData)
            this[NielsenKeys.AirDate] = getAirDate(metaData)
            this[NielsenKeys.GraceId] = metaData.graceId
            // A blank or missing channel name is reported as not-available.
            this[NielsenKeys.ContentOriginator] = metaData.channelName()?.takeIf { it.isNotBlank() }
                ?: NielsenConstants.NotAvailable.value
            // A configured custom segment takes priority over the application name.
            this[NielsenKeys.SegB] = nielsenConfiguration.customSegment
                ?: deviceContext.applicationName
            // The programme genre key is added only when the platform's OS name is exactly "tvOS".
            if (deviceContext.platform.osName == "tvOS") {
                this[NielsenKeys.Progen] = getProgen(metaData)
            }
        }.mapValues {
            it.value ?: NielsenConstants.NotAvailable.value
        }
    }

    /**
     * Formats the epoch milliseconds with the Nielsen date format constant and passes null as the
     * third argument. A null result leaves the air date to fall back to not-available.
     */
    private fun Date.formattedString(): String? {
        return DateFormatter.format(
            this.time.milliseconds,
            NielsenConstants.DateFormat.value,
            null,
        )
    }
}
