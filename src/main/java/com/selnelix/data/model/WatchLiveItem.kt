/*
 * Holds one watch-live programme entry as an immutable, parcelable value, with a builder for Java
 * callers. Callers either call the data-class constructor or chain Builder setters and then call
 * build(). The computed properties below return the stored values under other names, or empty
 * strings, and store nothing extra. Only the constructor properties travel through a Parcel, so
 * these aliases add nothing to what is passed between components.
 */
package com.selnelix.data.model

import android.os.Parcelable
import com.selnelix.corecomponents.data.model.ColorPalette
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear
import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Parcelize writes and reads only the primary constructor's properties. A property added outside
 * the constructor stays out of the Parcel. Reordering constructor parameters silently changes
 * positional calls such as build() below.
 */
@Parcelize
data class WatchLiveItem(
        val title: String?,
        val channelName: String?,
        val classification: String?,
        val colorPalette: ColorPalette?,
        val programmeUuid: String?,
        val programmeId: String?,
        val providerVariantId: String?,
        val description: String?,
        val startTimeString: String?,
        val endTimeString: String?,
        val timeInfoString: String?,
        val timeProgressedString: String?,
        val startTimeInSeconds: Double,
        val durationInSeconds: Double,
        val dateTime: String?,
        val date: String?,
        val parentalRatingCode: String?,
        @get:JvmName("hasSubtitles") val hasSubtitles: Boolean,
        val progress: Int,
        val posterUrl: String?,
        val nowAndNextUrl: String?,
        val backgroundUrl: String?,
        val releaseYear: String?,
        val dayLabel: String?,
        val status: String?,
        val isNow: Boolean,
        val serviceKey: String?,
        val channelImageUrl: String?,
        val channelImageUrlAlt: String?,
        val hdStreamFormatLinear: @RawValue HDStreamFormatLinear?,
        val hdStreamFormatVod: @RawValue HDStreamFormatVod?,
        val seasonNumber: Int,
        val episodeNumber: Int,
        val sportsAddToCalendarUrl: String?,
        val channelLogoImageUrlTemplate: String?,
        val itemType: Int = 0,
        val itemId: String? = null
) : Parcelable {

    /** A watch-live item can be played while it is on now. */
    fun isPlayable(): Boolean = isNow

    /*
     * Other names under which callers read the values above.
     */
    val certificate: String?
        get() = parentalRatingCode

    /**
     * Content id is the programme id; genre below reads programmeUuid instead.
     */
    val contentId: String?
        get() = programmeId

    val genre: String?
        get() = programmeUuid

    /**
     * Only the linear format has an alias; hdStreamFormatVod is read under its own name.
     */
    val hdStreamFormat: HDStreamFormatLinear?
        get() = hdStreamFormatLinear

    /**
     * channelLogoUrl and channelLogoUrlDark both return channelImageUrl, while channelLogoUrlLight
     * returns channelImageUrlAlt; a null source comes through as null.
     */
    val channelLogoUrl: String?
        get() = channelImageUrl

    val channelLogoUrlDark: String?
        get() = channelImageUrl

    val channelLogoUrlLight: String?
        get() = channelImageUrlAlt

    /**
     * The landscape image is backgroundUrl, not posterUrl.
     */
    val landscapeImageUrl: String?
        get() = backgroundUrl

    val summary: String?
        get() = description

    /**
     * This is the preformatted start string; the numeric start stays in startTimeInSeconds, which
     * has no alias.
     */
    val startTime: String?
        get() = startTimeString

    /**
     * isLive, isPlayable() and isNow always agree, since both read isNow.
     */
    val isLive: Boolean
        get() = isNow

    /* What the linear page also reads, which JS's watch-live node does not carry (ChannelConverter reads none): empty. */
    val nextTitle: String
        get() = ""

    /**
     * These return an empty string and never null, so callers need no null check; they are
     * computed on each read and never parceled.
     */
    val synopsisAvailability: String
        get() = ""

    val additionalInfo: String
        get() = ""


    /**
     * Every field starts at null, 0, 0.0 or false, so a setter left uncalled leaves that value in
     * the built item. Each setter returns this builder for chaining.
     */
    class Builder {
        private var title: String? = null
        private var channelName: String? = null
        private var classification: String? = null
        private var colorPalette: ColorPalette? = null
        private var programmeUuid: String? = null
        private var programmeId: String? = null
        private var providerVariantId: String? = null
        private var description: String? = null
        private var startTimeString: String? = null
        private var endTimeString: String? = null
        private var timeInfoString: String? = null
        private var timeProgressedString: String? = null
        /**
         * With no start or duration set, both are 0.0, so the item reads as starting at zero with
         * no length.
         */
        private var startTimeInSeconds: Double = 0.0
        private var durationInSeconds: Double = 0.0
        private var dateTime: String? = null
        private var date: String? = null
        private var parentalRatingCode: String? = null
        private var hasSubtitles: Boolean = false
        private var progress: Int = 0
        private var posterUrl: String? = null
        private var nowAndNextUrl: String? = null
        private var backgroundUrl: String? = null
        private var releaseYear: String? = null
        private var dayLabel: String? = null
        private var status: String? = null
        /**
         * Left false unless isNow(true) is called, so a built item otherwise reports isPlayable()
         * and isLive as false.
         */
        private var isNow: Boolean = false
        private var serviceKey: String? = null
        private var channelImageUrl: String? = null
        private var channelImageUrlAlt: String? = null
        private var hdStreamFormatLinear: HDStreamFormatLinear? = null
        private var hdStreamFormatVod: HDStreamFormatVod? = null
        private var seasonNumber: Int = 0
        private var episodeNumber: Int = 0
        private var sportsAddToCalendarUrl: String? = null
        private var channelLogoImageUrlTemplate: String? = null

        fun title(title: String?) = apply { this.title = title }
        fun channelName(channelName: String?) = apply { this.channelName = channelName }
        fun classification(classification: String?) = apply { this.classification = classification }
        fun colorPalette(colorPalette: ColorPalette?) = apply { this.colorPalette = colorPalette }
        fun programmeUuid(programmeUuid: String?) = apply { this.programmeUuid = programmeUuid }
        fun programmeId(programmeId: String?) = apply { this.programmeId = programmeId }
        fun providerVariantId(providerVariantId: String?) = apply { this.providerVariantId = providerVariantId }
        fun description(description: String?) = apply { this.description = description }
        fun startTimeString(startTimeString: String?) = apply { this.startTimeString = startTimeString }
        fun endTimeString(endTimeString: String?) = apply { this.endTimeString = endTimeString }
        fun timeInfoString(timeInfoString: String?) = apply { this.timeInfoString = timeInfoString }
        fun timeProgressedString(timeProgressedString: String?) = apply { this.timeProgressedString = timeProgressedString }
        fun startTimeInSeconds(startTimeInSeconds: Double) = apply { this.startTimeInSeconds = startTimeInSeconds }
        fun durationInSeconds(durationInSeconds: Double) = apply { this.durationInSeconds = durationInSeconds }
        fun dateTime(dateTime: String?) = apply { this.dateTime = dateTime }
        fun date(date: String?) = apply { this.date = date }
        fun parentalRatingCode(parentalRatingCode: String?) = apply { this.parentalRatingCode = parentalRatingCode }
        /**
         * On the built item, Java reads this flag through hasSubtitles() rather than
         * getHasSubtitles(), because of the JvmName on the constructor property.
         */
        fun hasSubtitles(hasSubtitles: Boolean) = apply { this.hasSubtitles = hasSubtitles }
        fun progress(progress: Int) = apply { this.progress = progress }
        fun posterUrl(posterUrl: String?) = apply { this.posterUrl = posterUrl }
        fun nowAndNextUrl(nowAndNextUrl: String?) = apply { this.nowAndNextUrl = nowAndNextUrl }
        fun backgroundUrl(backgroundUrl: String?) = apply { this.backgroundUrl = backgroundUrl }
        fun releaseYear(releaseYear: String?) = apply { this.releaseYear = releaseYear }
        fun dayLabel(dayLabel: String?) = apply { this.dayLabel = dayLabel }
        fun status(status: String?) = apply { this.status = status }
        fun isNow(isNow: Boolean) = apply { this.isNow = isNow }
        fun serviceKey(serviceKey: String?) = apply { this.serviceKey = serviceKey }
        fun channelImageUrl(channelImageUrl: String?) = apply { this.channelImageUrl = channelImageUrl }
        fun channelImageUrlAlt(channelImageUrlAlt: String?) = apply { this.channelImageUrlAlt = channelImageUrlAlt }
        /**
         * Both formats are parceled as raw values through Parcel.writeValue, so their runtime
         * objects must be types Parcel can write.
         */
        fun hdStreamFormatLinear(hdStreamFormatLinear: HDStreamFormatLinear?) = apply { this.hdStreamFormatLinear = hdStreamFormatLinear }
        fun hdStreamFormatVod(hdStreamFormatVod: HDStreamFormatVod?) = apply { this.hdStreamFormatVod = hdStreamFormatVod }
        fun seasonNumber(seasonNumber: Int) = apply { this.seasonNumber = seasonNumber }
        fun episodeNumber(episodeNumber: Int) = apply { this.episodeNumber = episodeNumber }
        fun sportsAddToCalendarUrl(sportsAddToCalendarUrl: String?) = apply { this.sportsAddToCalendarUrl = sportsAddToCalendarUrl }
        fun channelLogoImageUrlTemplate(channelLogoImageUrlTemplate: String?) = apply { this.channelLogoImageUrlTemplate = channelLogoImageUrlTemplate }

        /**
         * Arguments go by position in the constructor's order. itemType and itemId are not passed,
         * so every item from this builder has itemType 0 and itemId null.
         */
        fun build() = WatchLiveItem(title, channelName, classification, colorPalette, programmeUuid, programmeId, providerVariantId, description, startTimeString, endTimeString, timeInfoString, timeProgressedString, startTimeInSeconds, durationInSeconds, dateTime, date, parentalRatingCode, hasSubtitles, progress, posterUrl, nowAndNextUrl, backgroundUrl, releaseYear, dayLabel, status, isNow, serviceKey, channelImageUrl, channelImageUrlAlt, hdStreamFormatLinear, hdStreamFormatVod, seasonNumber, episodeNumber, sportsAddToCalendarUrl, channelLogoImageUrlTemplate)
    }

    companion object {
        /**
         * JvmStatic lets Java call WatchLiveItem.builder() directly rather than through
         * WatchLiveItem.Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
