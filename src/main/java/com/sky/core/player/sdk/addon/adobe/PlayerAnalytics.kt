/*
 * Turns a media item and its playback request into the string maps and advert descriptors sent to
 * Adobe media analytics. updateMetadata runs at construction and again on each updateMediaItem
 * call, and it copies item, request and device values into fields, using placeholder defaults
 * where a value is missing. sessionMetadata is rebuilt on every read from time, system, content,
 * identity and item-type maps, so it reflects the current fields and clock. The playhead and
 * startupTime setters hand this provider to the listener after each write.
 */
package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.KotlinDateProvider
import com.sky.core.player.addon.common.adbreak.AdBreakData
import com.sky.core.player.addon.common.adbreak.AdBreakType
import com.sky.core.player.addon.common.adbreak.AdData
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.ads.Programme
import com.sky.core.player.addon.common.ads.VodMetadata
import com.sky.core.player.addon.common.playback.PlaybackRequest
import com.sky.core.player.addon.common.util.LocaleType
import com.sky.core.player.addon.common.util.format
import com.sky.core.player.addon.common.util.TimeSource
import com.sky.core.player.sdk.addon.playout.PlayoutCategory
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import java.util.Date
import kotlin.time.Duration.Companion.days
import kotlin.time.DurationUnit
import kotlin.time.Duration.Companion.milliseconds

class PlayerAnalytics(
    private var mediaItem: MediaItem?,
    private val playoutResponseData: PlaybackRequest,
    override var playerName: String,
    private val deviceContext: DeviceContext,
    private val obfuscatedProfileId: String,
    val kodein: DI,
) : AnalyticsProvider {
    /**
     * Resolved through the Kodein delegate and read only when the playhead for a linear or
     * exclusive-channel programme is built.
     */
    private val kotlinDateProvider: KotlinDateProvider by kodein.instance()

    var listener: AnalyticsProviderListener? = null

    override var startupTime = 0L
        set(value) {
            // The field is assigned before the listener is told, so the listener reads the new
            // value.
            field = value
            listener?.setAnalyticsProvider(this)
        }

    override var fps = 0.0
        private set
    override var framesPerSecond = 0.0
        private set
    override var droppedFrames = 0
        private set

    override var playhead: Double = 0.0
        set(value) {
            // As with startupTime, the value is stored first and the listener is notified
            // afterwards. For VOD programmes, programmeMetadata reports this value as the
            // playhead.
            field = value
            listener?.setAnalyticsProvider(this)
        }

    var coppaApplies = false
    /**
     * Set by updateMetadata for Live, Linear and ExclusiveChannel streams. It decides how
     * toAdvertBreakProvider numbers breaks.
     */
    private var liveStream = false

    var appName = DefaultValue.NoValue.value
    override var appVersion = DefaultValue.NoValue.value
    override var identifier = DefaultValue.NoValue.value
    override var name = DefaultValue.NoValue.value
    var language = DefaultValue.NotAvailable.value
    override var streamType = AdobeMediaStreamType.Vod
    override var channel = DefaultValue.NoValue.value
    override var bitrate = 1
    var personaId = DefaultValue.NoValue.value
    var subtitle = DefaultValue.NoValue.value
    var platform = DefaultValue.NoValue.value
    var videoPlaylist: String? = DefaultValue.NotAvailable.value
    var videoItemNumber: String? = DefaultValue.NotAvailable.value
    var genres = DefaultValue.NotAvailable.value
    var cdn: String? = null
    var chapterIndex = 0
    var seekOffset = 0L
    override var duration = 0.0
    var screen: String? = null
        private set

    /**
     * A getter, so each read rebuilds the whole map, including a fresh date and time.
     */
    override val sessionMetadata: Map<String, String>
        get() = buildSessionMetadata()

    override val adMetadata: Map<String, String>
        get() = mapOf(
            AdobeAnalyticsKeys.AdvertKey.AdvertPlayerName.key to playerName,
        )

    /**
     * Kotlin runs initialisers in declaration order. This block must stay below the field
     * defaults, or those defaults would overwrite what updateMetadata sets.
     */
    init {
        updateMetadata()
    }

    private fun updateMetadata() {
        val item = mediaItem
        name = item?.title ?: DefaultValue.NoValue.value
        // The channel comes from the playback request's freewheel content id, not from the media
        // item, so it stays the same when only the item changes.
        channel =
            playoutResponseData.thirdParty?.freewheel?.contentId ?: DefaultValue.NotAvailable.value
        streamType =
            PlayoutCategory.fromPlaybackType(playoutResponseData.playbackType, item?.subType)
                .toAdobeMediaStreamType()
        platform = deviceContext.platform
        appVersion = deviceContext.appVersion
        appName = deviceContext.appName
        language = item?.ageRating ?: DefaultValue.NotAvailable.value
        identifier = item?.trackingId?.takeIf { it.isNotEmpty() } ?: DefaultValue.NotAvailable.value
        genres = item?.genres?.takeIf { it.isNotEmpty() }?.joinToString(",")
            ?: DefaultValue.NotAvailable.value
        subtitle = item?.description ?: DefaultValue.NotAvailable.value
        // The item duration is in milliseconds and is converted to seconds, so 5,400,000 becomes
        // 5400.0. If the item has no duration, the earlier value is kept.
        item?.duration?.let { duration = it.milliseconds.toDouble(DurationUnit.SECONDS) }
        // Live-type streams replace any item duration with one day in seconds (86400.0).
        if (streamType == AdobeMediaStreamType.Live ||
            streamType == AdobeMediaStreamType.Linear ||
            streamType == AdobeMediaStreamType.ExclusiveChannel
        ) {
            duration = 1.days.toDouble(DurationUnit.SECONDS)
            liveStream = true
        } else {
            liveStream = false
        }
    }

    private fun buildSessionMetadata(): Map<String, String> {
        val item = mediaItem
        // Maps are merged in order, and a later entry replaces an earlier one with the same key.
        // The item-type entries and then the screen come last.
        return mutableMapOf<String, String>().apply {
            putAll(timeMetadata())
            putAll(systemInfo())
            putAll(contentMetadata(item))
            put(AdobeAnalyticsKeys.IdentityKey.PersonaId.key, personaId)
            put(
                AdobeAnalyticsKeys.IdentityKey.TrackingID.key,
                obfuscatedProfileId.ifEmpty { DefaultValue.NotAvailable.value },
            )

            // Only VodMetadata and Programme items add extra entries. Any other item type, or a
            // null item, adds nothing here.
            val itemMetadata: Map<String, String> = when (item) {
                is VodMetadata -> vodMetadata(item)
                is Programme -> programmeMetadata(item)
                else -> emptyMap()
            }
            putAll(itemMetadata)

            // Added only after setStreamType has supplied a non-null value.
            screen?.let {
                put(AdobeAnalyticsKeys.VideoMetadataKey.Screen.key, it)
            }
        }
    }

    private fun systemInfo(): Map<String, String> = mapOf(
        AdobeAnalyticsKeys.AppInfoKey.Name.key to appName,
        AdobeAnalyticsKeys.AppInfoKey.Version.key to appVersion,
        AdobeAnalyticsKeys.AppInfoKey.Platform.key to platform,
    )

    /**
     * A null date gives the not-available placeholder. Otherwise the epoch milliseconds are
     * formatted with the given pattern.
     */
    private fun formatDate(date: Date?, pattern: String): String =
        date?.let {
            format(it.time.milliseconds, pattern)
        } ?: DefaultValue.NotAvailable.value

    private fun programmeMetadata(programme: Programme?): Map<String, String> {
        // A null or empty title both become the not-available placeholder.
        val programmeName = programme?.title.orEmpty().ifEmpty { DefaultValue.NotAvailable.value }
        val publishDate = formatDate(programme?.programmeStarted, "MM-dd-yyyy")
        val startTime = programme?.currentContentSegmentEpochStartTimeInSeconds?.toString()
            ?: DefaultValue.NoValue.value
        // Live-type streams report the lowercased enum name, such as Linear as "linear". All other
        // stream types report the no-value placeholder.
        val streamTypeName = when (streamType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel,
            AdobeMediaStreamType.Live,
            -> streamType.name.lowercase()
            else -> DefaultValue.NoValue.value
        }

        val mediaId: String? = playoutResponseData.thirdParty?.freewheel?.contentId

        val seriesAsset = when (streamType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel,
            -> playoutResponseData.userId?.let { "Linear:$it" }
            AdobeMediaStreamType.Live -> playoutResponseData.contentId
            else -> null
        }

        // A stream id is produced only for Linear and ExclusiveChannel, so for other stream types
        // the key is left out of the map.
        val streamId: String? = when (streamType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel,
            -> playoutResponseData.userId ?: DefaultValue.NotAvailable.value
            else -> null
        }

        // The result is either a Double or the Int 86_400, so the text is "3600.0" for a one-hour
        // programme but "86400" when the fallback is used.
        val length = when (streamType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel,
            -> {
                // Falls back to 24 hours in seconds
                programme?.duration?.let { it.milliseconds.toDouble(DurationUnit.SECONDS) } ?: 86_400
            }
            else -> 86_400
        }

        val playhead = when (streamType) {
            AdobeMediaStreamType.Linear,
            AdobeMediaStreamType.ExclusiveChannel,
            -> {
                // Unlike timeMetadata, this uses the injected date provider as the clock.
                val currentTimestamp = kotlinDateProvider.now().time
                // Programme start relative to now, in milliseconds
                val playhead1970 = programme?.programmeStarted?.let {
                    // The programme start minus now, in milliseconds. A programme that started at
                    // 10:00, read at 10:30, gives -1800000.0. With no start date, the placeholder
                    // string is used instead.
                    it.time.milliseconds.toDouble(DurationUnit.MILLISECONDS) - currentTimestamp.milliseconds.toDouble(DurationUnit.MILLISECONDS)
                } ?: DefaultValue.NotAvailable.value
                playhead1970
            }
            else -> this.playhead
        }

        return mutableMapOf(
            AdobeAnalyticsKeys.VideoMetadataKey.Name.key to programmeName,
            AdobeAnalyticsKeys.VideoMetadataKey.PublishDate.key to publishDate,
            AdobeAnalyticsKeys.VideoMetadataKey.StartTime.key to startTime,
            AdobeAnalyticsKeys.PlayerInfoKey.PlayerName.key to this.playerName,
            AdobeAnalyticsKeys.PlayheadKey.Playhead.key to playhead.toString(),
            AdobeAnalyticsKeys.VideoMetadataKey.Length.key to length.toString(),
            AdobeAnalyticsKeys.VideoMetadataKey.StreamType.key to streamTypeName,
            AdobeAnalyticsKeys.VideoMetadataKey.Position.key to 1.toString(),
        ).apply {
            // Asset is always present and falls back to the placeholder, while streamId and
            // mediaId are added only when they are non-null.
            put(AdobeAnalyticsKeys.VideoMetadataKey.Asset.key, seriesAsset ?: DefaultValue.NotAvailable.value)
            streamId?.let { put(AdobeAnalyticsKeys.VideoMetadataKey.StreamId.key, it) }
            mediaId?.let { put(AdobeAnalyticsKeys.VideoMetadataKey.MediaId.key, it) }
        }
    }

    private fun vodMetadata(vod: VodMetadata?): Map<String, String> {
        // The publish date comes from the VOD availability date, and the asset comes from the
        // playback request rather than the item.
        val publishDate = formatDate(vod?.getAvailableSince(), "MM-dd-yyyy")
        return mapOf(
            AdobeAnalyticsKeys.VideoMetadataKey.Asset.key to (playoutResponseData.contentId ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.PublishDate.key to publishDate,
        )
    }

    private fun adBreakTypeName(adBreak: AdBreakData): String =
        when (adBreak.positionWithinStream?.type) {
            AdBreakType.PreRoll -> "pre-roll"
            AdBreakType.MidRoll -> "mid-roll"
            AdBreakType.PostRoll -> "post-roll"
            else -> DefaultValue.NoValue.toString()
        }

    /**
     * Every key is always present. Each missing item value, or a null item, becomes the
     * not-available placeholder.
     */
    private fun contentMetadata(item: MediaItem?): Map<String, String> =
        mapOf(
            AdobeAnalyticsKeys.VideoMetadataKey.Gtm.key to (item?.contentId ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.SportCategory.key to (item?.sportsMetadata?.getSportsCategory() ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.SportLeague.key to (item?.sportsMetadata?.getSportsLeague() ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.Network.key to (item?.logo ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.Program.key to (item?.seriesMetadata?.seriesName ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.SeasonNumber.key to (item?.seriesMetadata?.seasonNumber ?: DefaultValue.NotAvailable.value).toString(),
            AdobeAnalyticsKeys.VideoMetadataKey.EpisodeNumber.key to (item?.seriesMetadata?.episodeNumber ?: DefaultValue.NotAvailable.value).toString(),
            AdobeAnalyticsKeys.VideoMetadataKey.EpisodeTitle.key to (item?.seriesMetadata?.episodeTitle ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.Status.key to (item?.offerType?.getLabel() ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.Genre.key to (item?.genres?.takeIf { it.isNotEmpty() }?.joinToString(",") ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.StreamSubType.key to (item?.description ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.VideoInitiate.key to (item?.playbackMode?.getType() ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.VideoExperience.key to (item?.rating ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.VideoPlaylist.key to (videoPlaylist ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.VideoItemNumber.key to (videoItemNumber ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.VideoCuration.key to (item?.sortType?.getType() ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.VideoMetadataKey.CoppaApplies.key to coppaApplies.toString(),
            AdobeAnalyticsKeys.VideoMetadataKey.Language.key to language,
            AdobeAnalyticsKeys.VideoMetadataKey.FirstAirDate.key to formatDate(
                item?.releaseDate,
                "MM-dd-yyyy",
            ),
            AdobeAnalyticsKeys.VideoMetadataKey.Channel.key to (item?.parentId?.takeIf { it.isNotEmpty() } ?: DefaultValue.NotAvailable.value),
            AdobeAnalyticsKeys.PlayerInfoKey.PlayerVersion.key to deviceContext.playerVersion,
        )

    /**
     * The date, weekday, hour and minute come from the system clock, and the weekday is forced to
     * English names.
     */
    fun timeMetadata(): Map<String, String> {
        val now = Date().time.milliseconds
        // The TimeSource is looked up from the container on every call.
        val timeZoneOffset = kodein.direct.instance<TimeSource>().offsetMillis
        return mapOf(
            AdobeAnalyticsKeys.VideoTimeKey.Date.key to format(now, "MM-dd-yyyy"),
            AdobeAnalyticsKeys.VideoTimeKey.Day.key to format(
                now,
                "EEEE",
                LocaleType.EN_US
            ),
            AdobeAnalyticsKeys.VideoTimeKey.Hour.key to format(now, "HH"),
            AdobeAnalyticsKeys.VideoTimeKey.Minute.key to format(now, "mm"),
            AdobeAnalyticsKeys.VideoTimeKey.TimeZone.key to (-timeZoneOffset.toDouble(DurationUnit.MINUTES).toInt()).toString(),
        )
    }

    override fun toAdvertBreakProvider(advertBreakData: AdBreakData): AnalyticsProvider.AdvertBreakDataProvider {
        val position =
            if (liveStream) {
                bitrate
            } else {
                (advertBreakData.positionWithinStream?.index ?: 0) + 1
            }
        // The break name is pre-roll, mid-roll or post-roll, taken from the break type.
        return AnalyticsProvider.AdvertBreakDataProvider(
            name = adBreakTypeName(advertBreakData),
            position = position.toString(),
            startTime = advertBreakData.startTime.toDouble(),
        )
    }

    /**
     * Adverts are numbered from 1 within their break. The duration goes from milliseconds to
     * seconds, so 15000 becomes 15.0.
     */
    override fun toAdvertProvider(advertData: AdData): AnalyticsProvider.AdvertDataProvider {
        return AnalyticsProvider.AdvertDataProvider(
            name = advertData.name ?: DefaultValue.NotAvailable.value,
            identifier = advertData.identifier,
            position = ((advertData.positionWithinAdBreak?.index ?: 0) + 1).toDouble(),
            length = advertData.duration.milliseconds.toDouble(DurationUnit.SECONDS),
        )
    }

    /**
     * Storing the new item and re-running updateMetadata refreshes every derived field, including
     * the stream type, the duration and the live flag.
     */
    override fun updateMediaItem(mediaItem: MediaItem?) {
        this.mediaItem = mediaItem
        updateMetadata()
    }

    /**
     * The value is stored as the screen entry of the session metadata and leaves streamType
     * unchanged.
     */
    override fun setStreamType(value: String?) {
        screen = value
    }
}
