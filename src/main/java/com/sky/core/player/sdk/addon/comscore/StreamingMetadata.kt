package com.sky.core.player.sdk.addon.comscore

import com.sky.core.player.addon.common.util.format
import com.sky.core.player.sdk.addon.comscore.StreamingMetadataKey.*
import java.util.Date
import kotlin.time.ExperimentalTime
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds data about the current media content that belongs to the Comscore SDK.
 *
 * Fields that are not set are sent with their default values.
 */
class StreamingMetadata private constructor(props: Map<StreamingMetadataKey, String>) : MetadataMap(props) {
    /**
     * Every setter returns the builder for chaining. A null argument keeps the current value
     * rather than clearing it.
     */
    class StreamingMetadataBuilder {
        // These fields are always present, but their default values will be 0
        private var contentIdEntry = ContentId to "0"
        private var assetLengthEntry = AssetLength to "0"
        private var extraEntryOne: Pair<StreamingMetadataKey, String>? = null
        private var extraEntryTwo: Pair<StreamingMetadataKey, String>? = null
        /**
         * "*null" is the placeholder for unset fields, so build() always includes these labels.
         */
        private var vmC3Entry = VideoMetrixDictC3 to "*null"
        private var vmC4Entry = VideoMetrixDictC4 to "*null"
        private var vmC6Entry= VideoMetrixDictC6 to "*null"

        private var adLoadFlagEntry= AdvertisementLoadFlag to "*null"
        private var seasonNumberEntry= SeasonNumber to "*null"
        private var episodeNumberEntry= EpisodeNumber to "*null"
        private var episodeTitleEntry= EpisodeTitle to "*null"
        private var publisherBrandEntry= PublisherBrand to "*null"
        private var stationTitleEntry= StationTitle to "*null"
        /**
         * Complete-episode defaults to "0", not to the placeholder.
         */
        private var completeEpisodeFlagEntry= CompleteEpisodeFlag to "0"
        private var tvAirdateEntry = TVAirdate to "*null"
        private var digitalAirdateEntry = DigitalAirdate to "*null"
        private var contentGenreEntry = ContentGenre to "*null"
        private var programTitleEntry = ProgramTitle to "*null"
        /**
         * build() adds the program ID only once it is set. The ad tag URL is read only by
         * buildMinimal().
         */
        private var programIdEntry: Pair<StreamingMetadataKey, String>? = null
        private var adTagUrlEntry: Pair<StreamingMetadataKey, String>? = null

        /**
         * A unique identifier for the content being played.
         */
        fun setContentId(contentId: String?): StreamingMetadataBuilder {
            contentId?.let {
                this.contentIdEntry = ContentId to it
            }

            return this
        }

        /**
         * The length of the content.
         *
         * If not provided, it defaults to 0.
         */
        fun setAssetLength(assetLength: Long?): StreamingMetadataBuilder {
            assetLength?.let {
                // Sent as the decimal string of the number given, e.g. 1800 becomes "1800".
                this.assetLengthEntry = AssetLength to it.toString()
            }

            return this
        }

        /**
         * Nielsen's VideoMetrix format is used for this metadata value.
         * The value is sent as streamco-{channelId}.
         */
        fun setVideoMetrixDictC3(channelId: String?): StreamingMetadataBuilder {
            channelId?.let {
                // Example: channelId "42" is sent as "streamco-42".
                this.vmC3Entry = VideoMetrixDictC3 to "streamco-$it"
            }

            return this
        }

        /**
         * Nielsen's VideoMetrix format is used for this metadata value.
         */
        fun setVideoMetrixDictC4(contentRating: String?): StreamingMetadataBuilder {
            contentRating?.let {
                this.vmC4Entry = VideoMetrixDictC4 to it
            }

            return this
        }

        /**
         * Nielsen's VideoMetrix format is used for this metadata value.
         * This should be {MPAA Rating}_{TV Rating}_{Full Genre List}
         */
        fun setVideoMetrixDictC6(
            mpaaRating: String?,
            tvRating: String?,
            programGenre: List<String>
        ): StreamingMetadataBuilder {
            // Each missing rating becomes "*null" on its own. For example, (null, "TV-14",
            // ["Drama", "Crime"]) gives "*null_TV-14_Drama,Crime", and an empty genre list gives a
            // "*null" last part.
            this.vmC6Entry = VideoMetrixDictC6 to "${mpaaRating ?: "*null"}_${tvRating ?: "*null"}_${
                joinGenres(programGenre)
            }"

            return this
        }

        /**
         * The content publisher or content protection organization.
         */
        fun setPublisherBrand(publisher: String?): StreamingMetadataBuilder {
            publisher?.let {
                this.publisherBrandEntry = PublisherBrand to it
            }

            return this
        }

        /**
         * The full title of the content's program.
         */
        fun setProgramTitle(programTitle: String?): StreamingMetadataBuilder {
            programTitle?.let {
                this.programTitleEntry = ProgramTitle to it
            }

            return this
        }

        /**
         * A unique identifier the program being playing.
         */
        fun setProgramId(pid: String): StreamingMetadataBuilder {
            // Unlike most setters this takes a non-null value, so calling it always puts the
            // program ID into build().
            this.programIdEntry = ProgramId to pid

            return this
        }

        /**
         * The full title of the content's episode.
         */
        fun setEpisodeTitle(episodeTitle: String?): StreamingMetadataBuilder {
            episodeTitle?.let {
                this.episodeTitleEntry = EpisodeTitle to it
            }

            return this
        }

        /**
         * The number for the content's season.
         *
         * The value is padded with leading zeroes to three digits.
         **/
        fun setSeasonNumber(seasonNumber: Int?): StreamingMetadataBuilder {
            // Delegates to the text form so both paths pad the same way, e.g. 3 becomes "003".
            setSeasonNumberText(seasonNumber?.toString())

            return this
        }

        /**
         * The number for the content's season, given as text.
         *
         * The value is padded with leading zeroes to three digits.
         **/
        fun setSeasonNumberText(seasonNumber: String?): StreamingMetadataBuilder {
            seasonNumber?.let {
                // Padding never truncates: "7" becomes "007", while "1234" stays "1234".
                this.seasonNumberEntry= SeasonNumber to it.padToThreeDigits()
            }

            return this
        }

        /**
         * The episode number of the content e.g S1 E13 would be "13".
         *
         * The value is padded with leading zeroes to three digits.
         **/
        fun setEpisodeNumber(episodeNumber: Int?): StreamingMetadataBuilder {
            setEpisodeNumberText(episodeNumber?.toString())

            return this
        }

        /**
         * The episode number of the content, given as text.
         *
         * The value is padded with leading zeroes to three digits.
         **/
        fun setEpisodeNumberText(episodeNumber: String?): StreamingMetadataBuilder {
            episodeNumber?.let {
                this.episodeNumberEntry= EpisodeNumber to it.padToThreeDigits()
            }

            return this
        }

        /**
         * The date that the video first went out in digital/SVOD spaces.
         **/
        fun setDigitalAirdate(airdate: String): StreamingMetadataBuilder {
            // Stored as given. The Date overload is what produces the yyyy-MM-dd form.
            this.digitalAirdateEntry = DigitalAirdate to airdate

            return this
        }

        /**
         * The date that the video first went out in digital/SVOD spaces.
         *
         * The date is formatted as yyyy-MM-dd.
         **/
        @OptIn(ExperimentalTime::class)
        fun setDigitalAirdateFromDate(airdate: Date): StreamingMetadataBuilder {
            // Date.time is epoch milliseconds, turned into a Duration for the shared format
            // helper.
            this.setDigitalAirdate(format(airdate.time.milliseconds, "yyyy-MM-dd"))

            return this
        }

        /**
         * The date that the video first went out in TV/MVPD spaces.
         */
        fun setTvAirdate(airdate: String): StreamingMetadataBuilder {
            this.tvAirdateEntry = TVAirdate to airdate

            return this
        }

        /**
         * The date that the video first went out in TV/MVPD spaces.
         *
         * The date is formatted as yyyy-MM-dd.
         */
        @OptIn(ExperimentalTime::class)
        fun setTvAirdateFromDate(airdate: Date): StreamingMetadataBuilder {
            this.setTvAirdate(format(airdate.time.milliseconds, "yyyy-MM-dd"))

            return this
        }

        /**
         * The short name of the station that the program went out on.
         */
        fun setStationTitle(title: String?): StreamingMetadataBuilder {
            title?.let {
                this.stationTitleEntry = StationTitle to it
            }

            return this
        }

        /**
         * Whether the episode of the content is a full episode or a clip.
         *
         * **true** is sent as 1, **false** as 0.
         */
        fun setCompleteEpisodeFlag(completeEpisodeFlag: Boolean?): StreamingMetadataBuilder {
            completeEpisodeFlag?.let {
                this.completeEpisodeFlagEntry = CompleteEpisodeFlag to toFlag(it)
            }

            return this
        }

        /**
         * Set the genres of the content e.g Mystery, Thriller, Sci-Fi etc.
         */
        fun setContentGenres(subgenres: List<String>): StreamingMetadataBuilder {
            // An empty list keeps the "*null" default instead of sending an empty genre string.
            // For example, ["Mystery", "Sci-Fi"] gives "Mystery,Sci-Fi".
            val genres = subgenres.ifEmpty { null }

            genres?.let {
                this.contentGenreEntry = ContentGenre to it.joinToString(",")
            }

            return this
        }

        /**
         * The complete URL for the ad tags delivered to the client.
         */
        fun setAdTagUrl(adTagUrl: String?): StreamingMetadataBuilder {
            adTagUrl?.let {
                this.adTagUrlEntry = AdTagUrl to it
            }

            return this
        }

        /**
         * Returns the configured comscore metadata object.
         */
        fun build(): StreamingMetadata = StreamingMetadata(
            HashMap<StreamingMetadataKey, String>().apply {
                // All keys here are distinct, so order does not matter. These entries always have
                // a value, so they are always sent.
                putAll(
                    listOf(
                        vmC3Entry,
                        vmC4Entry,
                        vmC6Entry,
                        assetLengthEntry,
                        contentIdEntry,
                        publisherBrandEntry,
                        programTitleEntry,
                        episodeTitleEntry,
                        seasonNumberEntry,
                        episodeNumberEntry,
                        contentGenreEntry,
                        adLoadFlagEntry,
                        digitalAirdateEntry,
                        tvAirdateEntry,
                        stationTitleEntry,
                        completeEpisodeFlagEntry
                    )
                )

                extraEntryOne?.let { put(it.first, it.second) }
                extraEntryTwo?.let { put(it.first, it.second) }
                // Added only when set. Otherwise the label is absent rather than "*null".
                programIdEntry?.let { put(it.first, it.second) }
            }
        )

        /**
         * Returns a minimal comscore metadata object holding only the asset length
         * and the ad tag URL.
         */
        fun buildMinimal(): StreamingMetadata = StreamingMetadata(
            HashMap<StreamingMetadataKey, String>().apply {
                // Asset length is always present (default "0"). The ad tag URL appears only if it
                // was set, and no other field is included.
                put(assetLengthEntry.first, assetLengthEntry.second)
                adTagUrlEntry?.let { put(it.first, it.second) }
            }
        )

        companion object
    }
}

/**
 * Left-pads to at least three characters and keeps longer input whole.
 */
private fun String.padToThreeDigits(): String = padStart(3, '0')
/**
 * An empty list yields the "*null" placeholder rather than an empty segment in the C6 value.
 */
private fun joinGenres(list: List<String>): String = list.ifEmpty { null }?.joinToString(",") ?: "*null"
