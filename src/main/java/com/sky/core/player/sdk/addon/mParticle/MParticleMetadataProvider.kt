/*
 * Gathers playback, asset, user, app and device details into string fields once, at construction.
 * It then flattens those fields into key–value maps for analytics events. The constructor runs
 * initData, which copies values from the media item, playback request, client data and device
 * context. It finishes by choosing VOD or live handling from the runtime type of the media item.
 * buildVideoDictionary merges five sub-maps in a fixed order and recomputes the date fields from
 * the injected DateProvider and clock offset on every call. Ad and ad-break maps are built per
 * call from the passed data, and the only stored field they read is playbackType.
 */
package com.sky.core.player.sdk.addon.mParticle

import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ClockOffsetProvider
import ij.DateFormatter
import ij.DateProvider
import com.sky.core.player.addon.common.DeviceContext
import ij.LiveMetadata
import ij.LocaleConstants
import ij.MetadataSource
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.data.ClientData
import com.sky.core.player.addon.common.ads.VodMetadata

import java.util.Date

import kotlin.math.floor
import kotlin.time.Duration.Companion.milliseconds

import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance

class MParticleMetadataProvider(
    private var assetMetadata: MediaItem?,
    private var playoutResponseData: PlaybackRequest,
    private val userMetadata: ClientData?,
    playerName: String,
    private val deviceContext: DeviceContext,
    private val obfuscatedProfileId: String,
    val kodein: DI
) : MParticleAnalyticsProvider {
    /**
     * Placeholder for values whose source is missing; most fields start with it, so dictionary
     * values are never null.
     */
    private val notAvail = MParticleKeys.DefaultValue.NotAvailable.value
    private val unknown = MParticleKeys.DefaultValue.Unknown.value
    /**
     * Resolved lazily from the DI container the first time initDateData reads it.
     */
    private val dateProvider: DateProvider by kodein.di.instance()

    override var playbackType: ContentType = ContentType.Vod
    override var bookmark: Long? = null
    override var duration: Long? = null

    override var videoStatus = notAvail
    override var videoSport = notAvail
    override var videoSeason: Int? = null
    override var videoSeasonName = notAvail
    override var videoProgram = notAvail
    override var videoPlaylist = notAvail
    override var videoNetwork = notAvail
    override var videoLeague = notAvail
    override var videoItemNumber: Int? = null
    override var videoInitiate = notAvail
    override var videoGTM = notAvail
    override var firstAirDate = notAvail
    override var videoExperience = notAvail
    override var episodeNumber: Int? = null
    override var episodeName = notAvail
    override var videoCuration = notAvail
    override var mparticleID: String? = null
    override var subType = notAvail
    override var playerName: String = notAvail
    override var personaID = notAvail
    override var name: String? = null
    override var mvtOptimizely = unknown
    override var genre = notAvail
    override var channel = notAvail
    override var contentType: ContentType? = null
    override var mpStreamType: MPStreamType? = null
    override var appVersion = notAvail
    override var appName = notAvail
    override var streamType: StreamType? = null
    override var mediaId: String? = null
    override var asset = notAvail
    override var playerVersion = notAvail
    override var platform = notAvail
    override var videoDate = notAvail
    override var videoDay = notAvail
    override var videoHour = notAvail
    override var videoMinute = notAvail
    override var videoTimeZone = notAvail
    override var videoDigitalDate = notAvail
    override var seasonFinale: Boolean? = null
    override var streamId = notAvail

    /**
     * Property initializers above run before this block, so initData overwrites the placeholder
     * defaults rather than being overwritten by them.
     */
    init {
        this.playerName = playerName
        initData()
    }

    /**
     * Later putAll calls replace earlier entries on a shared key, so common and VOD/live keys take
     * precedence over user, app and date keys. The result is a read-only copy.
     */
    override fun buildVideoDictionary(): Map<String, String> {
        val output = mutableMapOf<String, String>()
        output.putAll(buildUserDictionary())
        output.putAll(buildAppDictionary())
        output.putAll(buildDateDictionary())
        output.putAll(buildCommonDictionary())
        output.putAll(buildVodOrLiveDictionary())
        return output.toMap()
    }

    /**
     * Nullable numbers fall back to the placeholder. Content type, stream type and name are added
     * only when set, so those keys are absent rather than holding the placeholder. The video/audio
     * type and the completion limit are fixed values.
     */
    private fun buildCommonDictionary(): Map<String, String> {
        val output = mutableMapOf(
            MParticleKeys.Video.Status.key to videoStatus,
            MParticleKeys.Video.SportCategory.key to videoSport,
            MParticleKeys.Video.SeasonNumber.key to (videoSeason?.toString() ?: notAvail),
            MParticleKeys.Video.SeasonName.key to videoSeasonName,
            MParticleKeys.Video.Program.key to videoProgram,
            MParticleKeys.Video.VideoPlaylist.key to videoPlaylist,
            MParticleKeys.Video.Network.key to videoNetwork,
            MParticleKeys.Video.SportLeague.key to videoLeague,
            MParticleKeys.Video.VideoItemNumber.key to (videoItemNumber?.toString() ?: notAvail),
            MParticleKeys.Video.VideoInitiate.key to videoInitiate,
            MParticleKeys.Video.Gtm.key to videoGTM,
            MParticleKeys.Video.FirstAirDate.key to firstAirDate,
            MParticleKeys.Video.VideoExperience.key to videoExperience,
            MParticleKeys.Video.EpisodeNumber.key to (episodeNumber?.toString() ?: notAvail),
            MParticleKeys.Video.EpisodeName.key to episodeName,
            MParticleKeys.Video.VideoCuration.key to videoCuration,
            MParticleKeys.Video.SubType.key to subType,

            MParticleKeys.DeviceInfo.PlayerName.key to playerName,

            MParticleKeys.Video.MvtOptimizely.key to mvtOptimizely,
            MParticleKeys.Video.Genre.key to genre,
            MParticleKeys.Video.Channel.key to channel,
            MParticleKeys.Video.ContentTypeVideoAudio.key to "Video",
            MParticleKeys.Video.MediaContentCompleteLimit.key to "95",
            MParticleKeys.DeviceInfo.PlayerVersion.key to playerVersion,
            MParticleKeys.Video.StreamId.key to streamId,
        )

        this.contentType?.also {
            output[MParticleKeys.Video.ContentType.key] = it.value
        }

        this.mpStreamType?.also {
            output[MParticleKeys.Video.MPStreamType.key] = it.value
        }

        name?.also {
            output[MParticleKeys.Video.Name.key] = it
        }

        return output.toMap()
    }

    /**
     * The tracking id key is written only when mparticleID is non-null; initData sets it from the
     * constructor's profile id.
     */
    private fun buildUserDictionary(): Map<String, String> = mutableMapOf<String, String>().apply {
        put(MParticleKeys.User.PersonaId.key, personaID)
        mparticleID?.also {
            put(MParticleKeys.User.TrackingId.key, it)
        }
    }

    private fun buildAppDictionary() = mapOf(
        MParticleKeys.App.Name.key to appName,
        MParticleKeys.App.Version.key to appVersion,
        MParticleKeys.App.Platform.key to platform
    )

    /**
     * Calls initDateData first so each dictionary carries the time of this call rather than
     * construction time; this also overwrites the stored date fields.
     */
    private fun buildDateDictionary(): Map<String, String> {
        initDateData()
        return mapOf(
            MParticleKeys.VideoDate.Date.key to videoDate,
            MParticleKeys.VideoDate.Day.key to videoDay,
            MParticleKeys.VideoDate.Hour.key to videoHour,
            MParticleKeys.VideoDate.Minute.key to videoMinute,
            MParticleKeys.VideoDate.TimeZone.key to videoTimeZone
        )
    }

    /**
     * A milestone is added only when bookmark is non-null and buildMilestone returns an entry,
     * which needs a VodMetadata asset and a known duration. Because initData defaults bookmark to
     * 0, a bookmark of 0 with a duration of 1000 gives milestone "0".
     */
    private fun buildVodOrLiveDictionary(): Map<String, String> {
        val output = mutableMapOf(
            MParticleKeys.Video.Asset.key to asset,
            MParticleKeys.Video.ContentDigitalDate.key to videoDigitalDate
        )
        bookmark?.also {
            val milestone = buildMilestone(it)
            if (milestone.isNotEmpty()) {
                output.putAll(milestone)
            }
        }
        // VOD content defaults to "false" when the season finale flag is unknown
        val defaultSeasonFinale = if (assetMetadata is VodMetadata) "false" else notAvail
        output[MParticleKeys.Video.SeasonFinale.key] = seasonFinale?.toString() ?: defaultSeasonFinale
        return output
    }

    /**
     * Worked example: position 45000 with duration 120000 gives 45000 / 120000 = 0.375, times 100
     * is 37.5, floored to "37". A non-VOD asset or a null duration yields an empty map.
     */
    override fun buildMilestone(position: Long): Map<String, String> {
        val output = mutableMapOf<String, String>()
        if (assetMetadata is VodMetadata) {
            createMilestone(position, duration)?.also {
                output[MParticleKeys.Video.Milestone.key] = it.toString()
            }
        }

        return output.toMap()
    }

    /**
     * Fallback chains: the ad id uses the creative id, else the ad title; the creative name uses
     * the creative title, else the ad slot, else the placeholder. A missing duration becomes -1.
     * With null adData every nullable field is null.
     */
    override fun buildAdInfo(adData: AdData?): MParticleKeys.AdInfo {
        return MParticleKeys.AdInfo(
            adId = adData?.creative?.creativeId ?: adData?.adTitle,
            advertiserId = adData?.advertiserId,
            adSystem = adData?.adSlot,
            adDuration = adData?.adDuration ?: -1L,
            creativeName = adData?.creative?.creativeTitle ?: adData?.adSlot ?: notAvail,
            position = adData?.placement?.index,
            type = adData?.creative?.creativeType,
            quartile = adData?.creative?.creativeOwner
        )
    }

    /**
     * Returns the structured info together with a flat map. The break id, position and start time
     * keys are added only when non-null, while the name key is always written.
     */
    override fun buildAdBreakInfo(adBreak: AdBreakData?): Pair<MParticleKeys.AdBreakInfo, Map<String, String>> {
        val adBreakInfo =  createAdBreakInfo(adBreak)

        return adBreakInfo to mutableMapOf<String, String>().apply {
            adBreak?.adBreakId()?.also {
                put(MParticleKeys.AdBreak.AdBreakId.key, it.toString())
            }

            adBreakInfo.position?.also {
                put(MParticleKeys.AdBreak.Position.key, it.toString())
            }

            adBreakInfo.startTime?.also {
                put(MParticleKeys.AdBreak.StartTime.key, it.toString())
            }

            put(MParticleKeys.AdBreak.Name.key, adBreakInfo.name)
        }
    }

    /**
     * Adds the DI-provided clock offset to the device time and formats the date, day, hour and
     * minute from that shifted instant. The day name is fixed to US English so it does not vary
     * with device locale. The time zone is the negated offset in whole minutes, so an offset of
     * +120 minutes gives "-120".
     */
    private fun initDateData() {
        val epoch = dateProvider.now().time.milliseconds
        val clockOffset = kodein.direct.instance<ClockOffsetProvider>().clockOffset
        val offset = epoch + clockOffset

        videoDate = DateFormatter.format(offset, "MM-dd-yyyy", null)
        videoDay = DateFormatter.format(offset, "EEEE", LocaleConstants.EN_US)
        videoHour = DateFormatter.format(offset, "HH", null)
        videoMinute = DateFormatter.format(offset, "mm", null)
        videoTimeZone = (-clockOffset.inWholeMinutes).toString()
    }

    /**
     * Order matters here. playbackType is set first because streamType, contentType, mpStreamType,
     * streamId and the live asset all read it. initVodOrLiveData runs last so it can use the
     * stored playbackType.
     */
    private fun initData() {
        playbackType = playoutResponseData.playbackType
        // Defaults to 0 rather than null, so buildVodOrLiveDictionary always tries to build a
        // milestone.
        bookmark = playoutResponseData.bookmark?.value ?: 0L
        videoStatus = userMetadata?.tags?.joinOrNotAvailable() ?: notAvail
        videoSport = notAvail // Not mapped
        videoSeason = null // Not mapped
        videoSeasonName = notAvail // Not mapped
        videoProgram = notAvail // Not mapped
        videoPlaylist = notAvail // Not mapped
        videoNetwork = assetMetadata?.network ?: notAvail
        videoLeague = notAvail // Not mapped
        videoItemNumber = null // Not mapped
        videoInitiate = assetMetadata?.playoutTypeInfo?.type ?: notAvail
        videoGTM = assetMetadata?.gtm ?: notAvail
        firstAirDate = assetMetadata?.firstAirDate.formatDateOrNotAvailable("MM-dd-yyyy")
        videoExperience = assetMetadata?.experience?.lowercase() ?: notAvail
        episodeNumber = null // Not mapped
        episodeName = notAvail // Not mapped
        videoCuration = assetMetadata?.curationInfo?.type ?: notAvail
        mparticleID = obfuscatedProfileId
        subType = assetMetadata?.subTypes.joinOrNotAvailable()
        personaID = userMetadata?.personaIds.joinOrNotAvailable()
        name = assetMetadata?.name
        // Read from the MParticle source's metadata map under "mvtOptimizely" and converted with
        // toString, so non-string values are accepted. A missing value becomes the unknown
        // placeholder, not the not-available one.
        mvtOptimizely = (userMetadata?.metadataBySource?.get(MetadataSource.MParticle)?.get("mvtOptimizely"))?.toString() ?: unknown
        // Left null when the request has no duration, which means no milestone is produced.
        playoutResponseData.duration?.also { duration = it.toLong() }
        genre = assetMetadata?.genre ?: notAvail
        channel = assetMetadata?.channel ?: notAvail
        appVersion = deviceContext.applicationVersion
        appName = deviceContext.applicationName
        streamType = StreamType.getStreamType(playbackType)
        contentType = ContentType.fromPlaybackTypeAndAssetMetadata(playbackType, assetMetadata)
        mpStreamType = MPStreamType.getStreamType(playbackType, assetMetadata?.streamTypeName)
        mediaId = playoutResponseData.mediaInfo?.advertSource?.id
        playerVersion = deviceContext.playerVersion
        // Called only after the device context values above have been read.
        deviceContext.refresh()
        platform = "Android"
        // Only Linear playback carries a stream id; every other type gets the placeholder even
        // when linearId is present.
        streamId = (playbackType.takeIf { it == ContentType.Linear }?.let { playoutResponseData.linearId }) ?: notAvail
        initVodOrLiveData()
    }

    /**
     * The VOD asset is the popupId without any prefix.
     */
    private fun initVodData(metadata: VodMetadata?) {
        videoDigitalDate = metadata?.date.formatDateOrNotAvailable("MM-dd-yyyy")
        asset = playoutResponseData.popupId ?: notAvail
    }

    /**
     * Linear with linearId "abc" gives "Linear:abc", and SingleLiveEvent with popupId "x" gives
     * "POPUP:x". Any other type, or a missing id, falls back to the placeholder.
     */
    private fun initLiveData(metadata: LiveMetadata?) {
        videoDigitalDate = metadata?.date.formatDateOrNotAvailable("MM-dd-yyyy")
        asset = when (playbackType) {
            ContentType.Linear -> playoutResponseData.linearId?.let { "Linear:$it" }
            ContentType.SingleLiveEvent -> playoutResponseData.popupId?.let { "POPUP:$it" }
            else -> null
        } ?: notAvail
    }

    /**
     * A null media item, or one that is neither VodMetadata nor LiveMetadata, leaves the asset and
     * digital date at the placeholder.
     */
    private fun initVodOrLiveData() {
        when (val metadata = assetMetadata) {
            is VodMetadata -> initVodData(metadata)
            is LiveMetadata -> initLiveData(metadata)
        }
    }

    private fun createAdBreakInfo(input: AdBreakData?): MParticleKeys.AdBreakInfo {
        return MParticleKeys.AdBreakInfo(
            input?.adBreakId(),
            getAdBreakPositionType(input),
            input?.position,
            input?.placement()?.index,
            input?.offset,
            "midroll"
        )
    }

    /**
     * Returns null when the helper finds no position type for this playback type and placement
     * position.
     */
    private fun getAdBreakPositionType(adBreak: AdBreakData?): String? {
        return AdBreakPositionType.getAdBreakPositionType(
            playbackType,
            adBreak?.placement()?.position,
        )?.value
    }

    /**
     * Floors the percentage of length reached. A position past the end gives a value above 100,
     * and a null position or length gives null.
     */
    private fun createMilestone(position: Long?, length: Long?): Int? {
        return if (position != null && length != null) {
            (floor((position.toFloat() / length.toFloat()) * ONE_HUNDRED_FLOAT)).toInt()
        } else {
            null
        }
    }

    /**
     * A null date gives the placeholder; otherwise the date is formatted from its epoch
     * milliseconds with no locale argument.
     */
    private fun Date?.formatDateOrNotAvailable(format: String): String {
        return this?.time?.milliseconds?.let { DateFormatter.format(it, format, null) } ?: notAvail
    }

    /**
     * Null and empty lists both give the placeholder; otherwise items are joined with
     * joinToString's default ", " separator.
     */
    private fun List<String>?.joinOrNotAvailable(): String {
        return this?.takeIf(List<String>::isNotEmpty)?.joinToString() ?: notAvail
    }

    companion object {
        const val ONE_HUNDRED_FLOAT: Float = 100.0F
    }
}
