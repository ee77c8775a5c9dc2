package com.bratevel.mapping

import com.selnelix.data.converter.StreamFormatConverter
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.domain.convert.ContentType
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.util.UserSessionStore
import com.bratevel.data.react.ReadableArrayReader
import com.bratevel.data.react.ReadableMapReader
import com.bratevel.content.RailData

class DownloadMapper(
    private val colorPaletteConverter: ColorPaletteConverter,
    private val preferenceManager: UserSessionStore
) {
    /**
     * Builds one RailData from the map. Absent strings become "", absent booleans false and absent
     * doubles 0.0. seasonNumber, episodeNumber, season, episode and seriesName are passed through
     * exactly as the reader returns them, with no fallback. defaultSectionNavigation is used only
     * when the item has no section navigation of its own.
     */
    fun toDownloadItem(dataItem: ReadableMapReader, defaultSectionNavigation: String?): RailData {
        val downloadable = dataItem.optBoolean(KeyDownloadable) ?: false
        val title = dataItem.optString(KeyTitle) ?: ""
        val channelName = dataItem.optString(KeyChannelName) ?: ""
        val backgroundUrl = dataItem.optString(KeyBackgroundUrl) ?: ""
        // The six channel template URLs come from just two keys: the Alt key fills every dark
        // variant and the plain key every light variant, so the SD, HD and current copies are
        // always equal.
        val channelSdDarkTemplateUrl = dataItem.optString(KeyChannelImageUrlCamelCaseAlt) ?: ""
        val channelSdLightTemplateUrl = dataItem.optString(KeyChannelImageUrlCamelCase) ?: ""
        val channelHdDarkTemplateUrl = dataItem.optString(KeyChannelImageUrlCamelCaseAlt) ?: ""
        val channelHdLightTemplateUrl = dataItem.optString(KeyChannelImageUrlCamelCase) ?: ""
        val channelDarkTemplateUrlCurrent = dataItem.optString(KeyChannelImageUrlCamelCaseAlt) ?: ""
        val channelLightTemplateUrlCurrent = dataItem.optString(KeyChannelImageUrlCamelCase) ?: ""
        val portraitUrl = dataItem.optString(KeyPortraitUrl) ?: ""
        val landscapeUrl = dataItem.optString(KeyLandscapeUrl) ?: ""
        val synopsisLong = dataItem.optString(KeySynopsisLong) ?: ""
        val contentId = dataItem.optString(KeyContentId) ?: ""
        // The item's own value wins, then the caller's default. If both are null, orEmpty at
        // construction turns the result into "".
        val sectionNavigation = dataItem.optString(KeySectionNavigation) ?: defaultSectionNavigation
        val seasonNumber = dataItem.optInt(KeySeasonNumber)
        val episodeNumber = dataItem.optInt(KeyEpisodeNumber)
        val episodeName = dataItem.optString(KeyEpisodeName) ?: ""
        // Unlike most fields here, season and episode keep whatever the reader returns, so they
        // can be null.
        val season = dataItem.optString(KeySeason)
        val episode = dataItem.optString(KeyEpisode)
        val colorPalette = toColorPalette(dataItem.optMap(KeyColorPalette))
        val endpoint = dataItem.optString(KeyEndpoint) ?: ""
        val privacyRestrictions = toStringList(dataItem.optArray(KeyPrivacyRestrictions))
        val classification = dataItem.optString(KeyClassification) ?: ""
        val certificate = dataItem.optString(KeyCertificate) ?: ""
        val uuid = dataItem.optString(KeyUuid) ?: ""
        val seriesEndpoint = dataItem.optString(KeySeriesEndpoint) ?: ""
        val seriesUuid = dataItem.optString(KeySeriesUuid) ?: ""
        val seasonsAsString = dataItem.optString(KeySeasonsAsString) ?: ""
        // A fraction is scaled to a whole percentage and truncated. For example, 0.456 becomes
        // 45.6 and then 45, a missing value gives 0, and 1.2 gives 120 because nothing clamps the
        // result.
        val progress = ((dataItem.optDouble(KeyProgress) ?: 0.0) * 100).toInt()
        val serviceKey = dataItem.optString(KeyServiceKey) ?: ""
        // The value is read from the "durationInSeconds" key and passed on unchanged as
        // durationInSeconds, with no unit conversion.
        val duration = dataItem.optDouble(KeyDuration) ?: 0.0
        val hasSubtitles = dataItem.optBoolean(KeyHasSubtitles) ?: false
        val synopsis = dataItem.optString(KeySynopsis) ?: ""
        val shortDescription = dataItem.optString(KeyShortDescription) ?: ""
        val timeInfoString = dataItem.optString(KeyTimeInfoString) ?: ""
        val synopsisAvailability = dataItem.optString(KeySynopsisAvailability) ?: ""
        val startTimeEpoch = dataItem.optDouble(KeyStartTimeEpoch) ?: 0.0
        val startTimeInSeconds = dataItem.optDouble(KeyStartTimeInSeconds) ?: 0.0
        // These Alt values read the same keys as timeInfoString and synopsisAvailability above, so
        // each pair always holds identical strings.
        val timeInfoStringAlt = dataItem.optString(KeyTimeInfoString) ?: ""
        val synopsisAvailabilityAlt = dataItem.optString(KeySynopsisAvailability) ?: ""
        val sportsAddToCalendarUrl = dataItem.optString(KeySportsAddToCalendarUrl) ?: ""
        val isNow = dataItem.optBoolean(KeyIsNow) ?: false
        val nowAndNextUrl = dataItem.optString(KeyNowAndNextUrl) ?: ""
        val startOfCredits = dataItem.optDouble(KeyStartOfCredits) ?: 0.0
        val providerVariantId = dataItem.optString(KeyProviderVariantId) ?: ""
        val providerSeriesId = dataItem.optString(KeyProviderSeriesId) ?: ""
        val freeWheelCreativeId = dataItem.optString(KeyFreeWheelCreativeId) ?: ""
        // seriesName keeps the reader's nullable result rather than defaulting to "".
        val seriesName = dataItem.optString(KeySeriesName)
        val ratingIconUrl = dataItem.optString(KeyRatingIconUrl) ?: ""
        val playerTitle = dataItem.optString(KeyPlayerTitle) ?: ""
        // Both stream formats are derived from the whole underlying map, not from a single key, so
        // StreamFormatConverter decides which entries it uses.
        val vod = StreamFormatConverter.toHdVodFormat(dataItem.getReadableMap())
        val linear = StreamFormatConverter.toHdLinearFormat(dataItem.getReadableMap())
        val programmeUuid = dataItem.optString(KeyProgrammeUuid) ?: ""
        val startTimeString = dataItem.optString(KeyStartTimeString) ?: ""
        val endTimeString = dataItem.optString(KeyEndTimeString) ?: ""
        val dayLabel = dataItem.optString(KeyDayLabel) ?: ""
        val listAvailability = dataItem.optString(KeyListAvailability) ?: ""
        val availabilityInfo = dataItem.optString(KeyAvailabilityInfo) ?: ""
        // The raw type string goes to ContentType.fromValue, even when it is null.
        val type = ContentType.fromValue(dataItem.optString(KeyType))
        // New-arrival state is read only while the new My TV notification flag is on. Otherwise it
        // is always false, whatever the map holds.
        val isNewArrival = if (preferenceManager.isNewMyTvNotificationOn) dataItem.optBoolean(KeyIsNewArrival) ?: false else false

        // Each RailData parameter takes the value computed above under the same or a closely
        // matching name. For example, duration becomes durationInSeconds and hasSubtitles becomes
        // subtitlesAvailable.
        return RailData(
            downloadable = downloadable,
            title = title,
            channelName = channelName,
            backgroundUrl = backgroundUrl,
            channelSdDarkTemplateUrl = channelSdDarkTemplateUrl,
            channelSdLightTemplateUrl = channelSdLightTemplateUrl,
            channelHdDarkTemplateUrl = channelHdDarkTemplateUrl,
            channelHdLightTemplateUrl = channelHdLightTemplateUrl,
            channelDarkTemplateUrlCurrent = channelDarkTemplateUrlCurrent,
            channelLightTemplateUrlCurrent = channelLightTemplateUrlCurrent,
            portraitUrl = portraitUrl,
            landscapeUrl = landscapeUrl,
            synopsisLong = synopsisLong,
            contentId = contentId,
            sectionNavigation = sectionNavigation.orEmpty(),
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            episodeName = episodeName,
            season = season,
            episode = episode,
            colorPalette = colorPalette,
            endpoint = endpoint,
            privacyRestrictions = privacyRestrictions,
            classification = classification,
            certificate = certificate,
            uuid = uuid,
            seriesEndpoint = seriesEndpoint,
            seriesUuid = seriesUuid,
            seasonsAsString = seasonsAsString,
            progress = progress,
            serviceKey = serviceKey,
            durationInSeconds = duration,
            subtitlesAvailable = hasSubtitles,
            synopsis = synopsis,
            shortDescription = shortDescription,
            timeInfoString = timeInfoString,
            synopsisAvailability = synopsisAvailability,
            startTimeEpoch = startTimeEpoch,
            startTimeInSeconds = startTimeInSeconds,
            timeInfoStringAlt = timeInfoStringAlt,
            synopsisAvailabilityAlt = synopsisAvailabilityAlt,
            sportsAddToCalendarUrl = sportsAddToCalendarUrl,
            isNow = isNow,
            nowAndNextUrl = nowAndNextUrl,
            startOfCredits = startOfCredits,
            providerVariantId = providerVariantId,
            providerSeriesId = providerSeriesId,
            freeWheelCreativeId = freeWheelCreativeId,
            seriesName = seriesName,
            ratingIconUrl = ratingIconUrl,
            playerTitle = playerTitle,
            hdStreamFormatVod = vod,
            hdStreamFormatLinear = linear,
            programmeUuid = programmeUuid,
            startTimeString = startTimeString,
            endTimeString = endTimeString,
            dayLabel = dayLabel,
            listAvailability = listAvailability,
            availabilityInfo = availabilityInfo,
            type = type,
            isNewArrival = isNewArrival
        )

    }

    /**
     * Returns an empty list for a null array. Null entries are skipped, so the result keeps the
     * array's order but can be shorter than it. Items are mapped with no default section
     * navigation, so any item lacking that key ends up with "".
     */
    fun toDownloadItems(readableArray: ReadableArrayReader?): List<RailData> {
        val downloadItems = mutableListOf<RailData>()

        readableArray?.let { array ->
            for (i in 0 until array.size()) {
                // getMapAt may yield null for an entry, and such entries are dropped by the let
                // below.
                val dataItem = array.getMapAt(i)
                dataItem?.let {
                    val mappedItem = toDownloadItem(it, null)
                    downloadItems.add(mappedItem)
                }
            }
        }

        return downloadItems
    }

    /**
     * Hands the underlying map to the injected converter and returns its palette whenever the
     * converter produces one.
     */
    fun toColorPalette(readableMap: ReadableMapReader?): ColorPalette2 {
        if (readableMap != null) {
            val palette =
                colorPaletteConverter.toColorPalette(readableMap.getReadableMap())

            if (palette != null) {
                return palette
            }
        }

        // Fall back to the default palette when there is no map or the conversion fails
        return ColorPalette2()
    }

    /**
     * A null array yields a new empty list. Otherwise the cast succeeds only if toList returns an
     * ArrayList, and a ClassCastException is thrown if it does not. Because of erasure, element
     * types are not checked here, so a non-string element fails only later, when it is read as a
     * String.
     */
    fun toStringList(readableArray: ReadableArrayReader?): ArrayList<String> {
        return if (readableArray != null) {
            readableArray.toList() as ArrayList<String>
        } else {
            arrayListOf()
        }
    }

    companion object {
        private const val KeyDownloadable = "downloadable"
        private const val KeyTitle = "title"
        private const val KeyChannelName = "channelName"
        private const val KeyBackgroundUrl = "backgroundUrl"
        /**
         * The Alt key feeds every dark channel template URL and the plain key below feeds every
         * light one.
         */
        private const val KeyChannelImageUrlCamelCaseAlt = "channelImageUrlAlt"
        private const val KeyChannelImageUrlCamelCase = "channelImageUrl"
        private const val KeyPortraitUrl = "portraitUrl"
        private const val KeyLandscapeUrl = "landscapeUrl"
        private const val KeySynopsisLong = "synopsisLong"
        private const val KeyContentId = "contentId"
        private const val KeySectionNavigation = "sectionNavigation"
        private const val KeySeasonNumber = "seasonNumber"
        private const val KeyEpisodeNumber = "episodeNumber"
        private const val KeyEpisodeName = "episodeName"
        private const val KeySeason = "season"
        private const val KeyEpisode = "episode"
        private const val KeyColorPalette = "colorPalette"
        private const val KeyEndpoint = "endpoint"
        private const val KeyPrivacyRestrictions = "privacyRestrictions"
        private const val KeyClassification = "classification"
        private const val KeyCertificate = "certificate"
        private const val KeyUuid = "uuid"
        private const val KeySeriesEndpoint = "seriesEndpoint"
        private const val KeySeriesUuid = "seriesUuid"
        private const val KeySeasonsAsString = "seasonsAsString"
        private const val KeyProgress = "progress"
        private const val KeyServiceKey = "serviceKey"
        /**
         * The constant is named KeyDuration, but the map key it reads is "durationInSeconds".
         */
        private const val KeyDuration = "durationInSeconds"
        private const val KeyHasSubtitles = "hasSubtitles"
        private const val KeySynopsis = "synopsis"
        private const val KeyShortDescription = "shortDescription"
        private const val KeyTimeInfoString = "timeInfoString"
        private const val KeySynopsisAvailability = "synopsisAvailability"
        private const val KeyStartTimeEpoch = "startTimeEpoch"
        private const val KeyStartTimeInSeconds = "startTimeInSeconds"
        private const val KeySportsAddToCalendarUrl = "sportsAddToCalendarUrl"
        private const val KeyIsNow = "isNow"
        private const val KeyNowAndNextUrl = "nowAndNextUrl"
        private const val KeyStartOfCredits = "startOfCredits"
        private const val KeyProviderVariantId = "providerVariantId"
        private const val KeyProviderSeriesId = "providerSeriesId"
        private const val KeyFreeWheelCreativeId = "freeWheelCreativeId"
        private const val KeySeriesName = "seriesName"
        private const val KeyRatingIconUrl = "ratingIconUrl"
        private const val KeyPlayerTitle = "playerTitle"
        private const val KeyProgrammeUuid = "programmeUuid"
        private const val KeyStartTimeString = "startTimeString"
        private const val KeyEndTimeString = "endTimeString"
        private const val KeyDayLabel = "dayLabel"
        private const val KeyListAvailability = "listAvailability"
        private const val KeyAvailabilityInfo = "availabilityInfo"
        private const val KeyType = "type"
        /**
         * This key is read only while isNewMyTvNotificationOn is true. Otherwise new-arrival is
         * always false.
         */
        private const val KeyIsNewArrival = "isNewArrival"
    }
}
