/*
 * Holds the descriptive metadata of a playable asset and carries it across Android Parcels, with
 * one subclass each for event, live and on-demand assets. Each subclass passes its values to the
 * base constructor and also keeps private copies. Its overriding getters, equals, hashCode,
 * toString and writeToParcel all read those copies, so the copies are what callers and parcels
 * see. Every writeToParcel writes its fields in one fixed order, and the matching CREATOR reads
 * them back in that same order. Each nullable nested object, Int or Long is preceded by an int
 * flag of 0 or 1. The nested value types and enums are read by direct calls to their creators, not
 * by class name; only the rating items are looked up by class name.
 */
package com.dortano.player.legacy.model.session

import android.os.Parcel
import android.os.Parcelable
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.node.entity.common.FanCriticRating
import java.time.Instant

/**
 * Base type whose constructor properties are all open, so each subclass can point a getter at its
 * own private copy; studioName alone is private and has no getter here. Equals is not overridden
 * at this level, so two plain instances compare by identity. A plain instance, such as the one the
 * companion creator returns, matches none of the three subclass branches and so answers null for
 * identifier.
 */
open class AssetMetadata(
    open val assetTitle: String?,
    open val assetImageUrl: String?,
    open val networkName: String?,
    open val videoExperience: VideoExperience?,
    open val videoCuration: VideoCuration?,
    open val videoInitiate: VideoInitiate,
    open val genreList: List<String>?,
    open val subGenreList: List<String>?,
    open val seriesMetadata: SeriesMetadata?,
    private val studioName: String?,
    open val channelName: String?,
    open val channelLogoUrlDark: String?,
    open val channelLogoUrlLight: String?,
    open val contextIdentifier: String?,
    open val contextType: String?,
    open val genres: String?,
    open val startTime: Instant?,
    open val playlistMetadata: PlaylistMetadata?,
    open val assetAccessRight: AssetAccessRight?,
    open val fanCriticRatings: List<FanCriticRating>?,
    open val gracenoteId: String?,
) : Parcelable {

    // uuid for event and VOD assets, programme id for live assets
    val identifier: String?
        get() =
            when (this) {
                is EventAssetMetadata -> this.uuid
                is LiveAssetMetadata -> this.programmeId
                is VodAssetMetadata -> this.uuid
                else -> null
            }

    /**
     * Returns 0, which means no file descriptors are among the written contents; each subclass
     * gives the same answer.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the base layout in this order: three strings, flagged video experience and curation,
     * the initiate enum with no flag, both genre lists, flagged series data, seven strings, the
     * start time, flagged playlist data, a flagged access right, a flagged and counted rating
     * list, and finally the gracenote string. The companion CREATOR at the end of the class reads
     * exactly this sequence, so any reorder or insertion here must be made there too.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(assetTitle)
        parcel.writeString(assetImageUrl)
        parcel.writeString(networkName)
        // Copied into a local because Kotlin cannot smart-cast an open property to non-null. The
        // local also pins one value, so the null check and the write use the same object even if a
        // subclass getter computes it.
        val videoExperience = videoExperience
        if (videoExperience == null) {
            // Flag 0 means the field is absent and nothing more is written for it. The reader
            // treats any other value as present and then calls VideoExperience.createFromParcel.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            videoExperience.writeToParcel(parcel, flags)
        }
        val videoCuration = videoCuration
        if (videoCuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            videoCuration.writeToParcel(parcel, flags)
        }
        // The initiate value is non-nullable, so it is written with no flag and read back
        // unconditionally.
        videoInitiate.writeToParcel(parcel, flags)
        // Parcel writes a null list in a form that createStringArrayList reads back as null, so
        // these lists need no extra flag.
        parcel.writeStringList(genreList)
        parcel.writeStringList(subGenreList)
        val seriesMetadata = seriesMetadata
        if (seriesMetadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            seriesMetadata.writeToParcel(parcel, flags)
        }
        // Written from the base's private field, which holds whatever studio name the subclass
        // passed up.
        parcel.writeString(studioName)
        parcel.writeString(channelName)
        parcel.writeString(channelLogoUrlDark)
        parcel.writeString(channelLogoUrlLight)
        parcel.writeString(contextIdentifier)
        parcel.writeString(contextType)
        parcel.writeString(genres)
        // Instant goes through Java serialization. A null start time is written as null and comes
        // back as null, which the base reader's nullable cast accepts.
        parcel.writeSerializable(startTime)
        val playlistMetadata = playlistMetadata
        if (playlistMetadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            playlistMetadata.writeToParcel(parcel, flags)
        }

        val assetAccessRight = assetAccessRight
        if (assetAccessRight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The access right is stored by its constant name and rebuilt with valueOf when read.
            // Writer and reader must therefore agree on the names; a name that matches no constant
            // makes valueOf throw.
            parcel.writeString(assetAccessRight.name)
        }
        // The rating list is written as a flag, then the item count, then each item through
        // writeParcelable, which also records the item's class so that readParcelable can find its
        // creator. Example: two ratings are written as 1, 2, the first rating, then the second.
        val fanCriticRatings = fanCriticRatings
        if (fanCriticRatings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fanCriticRatings.size)
            fanCriticRatings.forEach { fanCriticRating ->
                parcel.writeParcelable(fanCriticRating, flags)
            }
        }
        // This is the last field of the base layout. The event and live layouts leave out the
        // rating block, so their bytes cannot be read with the base creator.
        parcel.writeString(gracenoteId)
    }

    /**
     * Event variant that requires a channel name, a start time and an event name, and adds an
     * offer start and the uuid that identifier returns. It passes null to the base for context
     * identifier, context type and fan ratings. It does not override fanCriticRatings, so that
     * property always reads null for events. Its own context getters, by contrast, return the
     * event's real values.
     */
    class EventAssetMetadata(
        private val eventAssetTitle: String?,
        private val eventAssetImageUrl: String?,
        private val eventNetworkName: String?,
        private val eventVideoExperience: VideoExperience?,
        private val eventVideoCuration: VideoCuration?,
        private val eventVideoInitiate: VideoInitiate,
        private val eventGenreList: List<String>?,
        private val eventSubGenreList: List<String>?,
        private val eventSeriesMetadata: SeriesMetadata?,
        private val eventStudioName: String?,
        private val eventChannelName: String,
        private val eventChannelLogoUrlDark: String?,
        private val eventChannelLogoUrlLight: String?,
        private val eventContextIdentifier: String? = null,
        private val eventContextType: String? = null,
        private val eventGenres: String?,
        private val eventStartTime: Instant,
        private val eventPlaylistMetadata: PlaylistMetadata?,
        private val eventAssetAccessRight: AssetAccessRight?,
        private val eventGracenoteId: String? = null,
        val eventName: String,
        private val eventOfferStart: Instant?,
        private val eventUuid: String?,
    ) : AssetMetadata(
            assetTitle = eventAssetTitle,
            assetImageUrl = eventAssetImageUrl,
            networkName = eventNetworkName,
            videoExperience = eventVideoExperience,
            videoCuration = eventVideoCuration,
            videoInitiate = eventVideoInitiate,
            genreList = eventGenreList,
            subGenreList = eventSubGenreList,
            seriesMetadata = eventSeriesMetadata,
            studioName = eventStudioName,
            channelName = eventChannelName,
            channelLogoUrlDark = eventChannelLogoUrlDark,
            channelLogoUrlLight = eventChannelLogoUrlLight,
            contextIdentifier = null,
            contextType = null,
            genres = eventGenres,
            startTime = eventStartTime,
            playlistMetadata = eventPlaylistMetadata,
            assetAccessRight = eventAssetAccessRight,
            fanCriticRatings = null,
            gracenoteId = eventGracenoteId,
        ) {

        // Each override returns the private copy instead of the base field. For most fields the
        // two hold the same value, but for contextIdentifier and contextType only the copy holds
        // the event's value.
        override val assetTitle: String?
            get() = eventAssetTitle
        override val assetImageUrl: String?
            get() = eventAssetImageUrl
        override val networkName: String?
            get() = eventNetworkName
        override val videoExperience: VideoExperience?
            get() = eventVideoExperience
        override val videoCuration: VideoCuration?
            get() = eventVideoCuration
        override val videoInitiate: VideoInitiate
            get() = eventVideoInitiate
        override val seriesMetadata: SeriesMetadata?
            get() = eventSeriesMetadata
        override val playlistMetadata: PlaylistMetadata?
            get() = eventPlaylistMetadata
        // Narrowed to a non-null Instant because the constructor requires a start time for events.
        override val startTime: Instant
            get() = eventStartTime
        override val subGenreList: List<String>?
            get() = eventSubGenreList
        // Not an override: the base keeps studioName private, so this class exposes its own copy
        // publicly.
        val studioName: String?
            get() = eventStudioName
        val offerStart: Instant?
            get() = eventOfferStart
        val uuid: String?
            get() = eventUuid
        override val assetAccessRight: AssetAccessRight?
            get() = eventAssetAccessRight
        override val channelName: String?
            get() = eventChannelName
        override val channelLogoUrlDark: String?
            get() = eventChannelLogoUrlDark
        override val channelLogoUrlLight: String?
            get() = eventChannelLogoUrlLight
        override val contextIdentifier: String?
            get() = eventContextIdentifier
        override val contextType: String?
            get() = eventContextType
        override val genres: String?
            get() = eventGenres
        override val genreList: List<String>?
            get() = eventGenreList
        override val gracenoteId: String?
            get() = eventGracenoteId

        // Value equality over every constructor field, checked in declaration order. Because of
        // the type check, an instance of another variant is never equal to an event, even when the
        // shared fields match.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventAssetMetadata) return false

            if (eventAssetTitle != other.eventAssetTitle) return false
            if (eventAssetImageUrl != other.eventAssetImageUrl) return false
            if (eventNetworkName != other.eventNetworkName) return false
            if (eventVideoExperience != other.eventVideoExperience) return false
            if (eventVideoCuration != other.eventVideoCuration) return false
            if (eventVideoInitiate != other.eventVideoInitiate) return false
            if (eventGenreList != other.eventGenreList) return false
            if (eventSubGenreList != other.eventSubGenreList) return false
            if (eventSeriesMetadata != other.eventSeriesMetadata) return false
            if (eventStudioName != other.eventStudioName) return false
            if (eventChannelName != other.eventChannelName) return false
            if (eventChannelLogoUrlDark != other.eventChannelLogoUrlDark) return false
            if (eventChannelLogoUrlLight != other.eventChannelLogoUrlLight) return false
            if (eventContextIdentifier != other.eventContextIdentifier) return false
            if (eventContextType != other.eventContextType) return false
            if (eventGenres != other.eventGenres) return false
            if (eventStartTime != other.eventStartTime) return false
            if (eventPlaylistMetadata != other.eventPlaylistMetadata) return false
            if (eventAssetAccessRight != other.eventAssetAccessRight) return false
            if (eventGracenoteId != other.eventGracenoteId) return false
            if (eventName != other.eventName) return false
            if (eventOfferStart != other.eventOfferStart) return false
            if (eventUuid != other.eventUuid) return false

            return true
        }

        // Folds each field into a running total with multiplier 31, using 0 for a null field, over
        // the same fields that equals compares, so equal instances hash alike. Example: a title of
        // "a" (hash 97) followed by a null image URL gives 31 * 97 + 0 = 3007 after two steps. Int
        // overflow wraps silently.
        override fun hashCode(): Int {
            var result = eventAssetTitle?.hashCode() ?: 0
            result = 31 * result + (eventAssetImageUrl?.hashCode() ?: 0)
            result = 31 * result + (eventNetworkName?.hashCode() ?: 0)
            result = 31 * result + (eventVideoExperience?.hashCode() ?: 0)
            result = 31 * result + (eventVideoCuration?.hashCode() ?: 0)
            result = 31 * result + eventVideoInitiate.hashCode()
            result = 31 * result + (eventGenreList?.hashCode() ?: 0)
            result = 31 * result + (eventSubGenreList?.hashCode() ?: 0)
            result = 31 * result + (eventSeriesMetadata?.hashCode() ?: 0)
            result = 31 * result + (eventStudioName?.hashCode() ?: 0)
            result = 31 * result + eventChannelName.hashCode()
            result = 31 * result + (eventChannelLogoUrlDark?.hashCode() ?: 0)
            result = 31 * result + (eventChannelLogoUrlLight?.hashCode() ?: 0)
            result = 31 * result + (eventContextIdentifier?.hashCode() ?: 0)
            result = 31 * result + (eventContextType?.hashCode() ?: 0)
            result = 31 * result + (eventGenres?.hashCode() ?: 0)
            result = 31 * result + eventStartTime.hashCode()
            result = 31 * result + (eventPlaylistMetadata?.hashCode() ?: 0)
            result = 31 * result + (eventAssetAccessRight?.hashCode() ?: 0)
            result = 31 * result + (eventGracenoteId?.hashCode() ?: 0)
            result = 31 * result + eventName.hashCode()
            result = 31 * result + (eventOfferStart?.hashCode() ?: 0)
            result = 31 * result + (eventUuid?.hashCode() ?: 0)
            return result
        }

        // Same as the base: no file descriptors.
        override fun describeContents() = 0

        // The event layout matches the base layout up to the access right. It then leaves out the
        // rating block and writes the gracenote id, the event name, the offer start and the uuid.
        // Only this class's CREATOR reads it correctly, because the base reader expects a rating
        // flag where this writes the gracenote id.
        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(eventAssetTitle)
            parcel.writeString(eventAssetImageUrl)
            parcel.writeString(eventNetworkName)
            // No local copy is needed here: the private constructor property is final, so the
            // compiler smart-casts it after the null check.
            if (eventVideoExperience == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                eventVideoExperience.writeToParcel(parcel, flags)
            }
            if (eventVideoCuration == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                eventVideoCuration.writeToParcel(parcel, flags)
            }
            eventVideoInitiate.writeToParcel(parcel, flags)
            parcel.writeStringList(eventGenreList)
            parcel.writeStringList(eventSubGenreList)
            if (eventSeriesMetadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                eventSeriesMetadata.writeToParcel(parcel, flags)
            }
            parcel.writeString(eventStudioName)
            parcel.writeString(eventChannelName)
            parcel.writeString(eventChannelLogoUrlDark)
            parcel.writeString(eventChannelLogoUrlLight)
            parcel.writeString(eventContextIdentifier)
            parcel.writeString(eventContextType)
            parcel.writeString(eventGenres)
            parcel.writeSerializable(eventStartTime)
            if (eventPlaylistMetadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                eventPlaylistMetadata.writeToParcel(parcel, flags)
            }

            if (eventAssetAccessRight == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(eventAssetAccessRight.name)
            }
            // The gracenote id follows the access right directly here, where the base layout has
            // the rating block in between.
            parcel.writeString(eventGracenoteId)
            parcel.writeString(eventName)
            // The offer start is nullable and written without a flag; writeSerializable handles
            // null itself, and the reader's nullable cast accepts it.
            parcel.writeSerializable(eventOfferStart)
            parcel.writeString(eventUuid)
        }

        // A companion object named CREATOR becomes a static CREATOR field on the class, which is
        // where Android looks up the creator for a Parcelable.
        companion object CREATOR : Parcelable.Creator<EventAssetMetadata> {
            /**
             * The arguments are positional, so they must follow both the constructor's parameter
             * order and the order in which writeToParcel writes. Swapping two string reads still
             * compiles but silently exchanges the fields. The !! on channel name and event name,
             * and the non-null Instant cast, hold because those properties are non-null when
             * written.
             */
            final override fun createFromParcel(parcel: Parcel): EventAssetMetadata {
                return EventAssetMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VideoExperience.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VideoCuration.createFromParcel(parcel),
                    VideoInitiate.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else SeriesMetadata.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Instant,
                    if (parcel.readInt() == 0) null else PlaylistMetadata.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readSerializable() as Instant?,
                    parcel.readString(),
                )
            }

            /**
             * Creates an empty array of the requested size for Parcel to fill when it reads arrays
             * of this type.
             */
            override fun newArray(size: Int): Array<EventAssetMetadata?> = arrayOfNulls(size)
        }

        // Labels each field without the event prefix and includes the event name, the offer start
        // and the uuid.
        override fun toString(): String =
            "EventAssetMetadata(assetTitle=$eventAssetTitle, assetImageUrl=$eventAssetImageUrl, networkName=$eventNetworkName, videoExperience=$eventVideoExperience, videoCuration=$eventVideoCuration, videoInitiate=$eventVideoInitiate, genreList=$eventGenreList, subGenreList=$eventSubGenreList, seriesMetadata=$eventSeriesMetadata, studioName=$eventStudioName, channelName=$eventChannelName, channelLogoUrlDark=$eventChannelLogoUrlDark, channelLogoUrlLight=$eventChannelLogoUrlLight, contextIdentifier=$eventContextIdentifier, contextType=$eventContextType, genres=$eventGenres, startTime=$eventStartTime, playlistMetadata=$eventPlaylistMetadata, assetAccessRight=$eventAssetAccessRight, gracenoteId=$eventGracenoteId, eventName=$eventName, offerStart=$eventOfferStart, uuid=$eventUuid)"
    }

    /**
     * Live variant that requires a channel name and a start time, and adds a segment epoch start
     * time and the programme id. Unlike the event variant, it passes its context values through to
     * the base. Like it, it passes null ratings and does not override fanCriticRatings, so ratings
     * always read null for live assets. This class exposes no public studioName getter.
     */
    class LiveAssetMetadata(
        private val liveAssetTitle: String?,
        private val liveAssetImageUrl: String?,
        private val liveNetworkName: String?,
        private val liveVideoExperience: VideoExperience?,
        private val liveVideoCuration: VideoCuration?,
        private val liveVideoInitiate: VideoInitiate,
        private val liveGenreList: List<String>?,
        private val liveSubGenreList: List<String>?,
        private val liveSeriesMetadata: SeriesMetadata?,
        private val liveStudioName: String?,
        private val liveChannelName: String,
        private val liveChannelLogoUrlDark: String?,
        private val liveChannelLogoUrlLight: String?,
        private val liveContextIdentifier: String? = null,
        private val liveContextType: String? = null,
        private val liveGenres: String?,
        private val liveStartTime: Instant,
        private val livePlaylistMetadata: PlaylistMetadata?,
        private val liveAssetAccessRight: AssetAccessRight?,
        private val liveGracenoteId: String? = null,
        private val liveSegmentEpochStartTime: Long?,
        private val liveProgrammeId: String?,
    ) : AssetMetadata(
            assetTitle = liveAssetTitle,
            assetImageUrl = liveAssetImageUrl,
            networkName = liveNetworkName,
            videoExperience = liveVideoExperience,
            videoCuration = liveVideoCuration,
            videoInitiate = liveVideoInitiate,
            genreList = liveGenreList,
            subGenreList = liveSubGenreList,
            seriesMetadata = liveSeriesMetadata,
            studioName = liveStudioName,
            channelName = liveChannelName,
            channelLogoUrlDark = liveChannelLogoUrlDark,
            channelLogoUrlLight = liveChannelLogoUrlLight,
            contextIdentifier = liveContextIdentifier,
            contextType = liveContextType,
            genres = liveGenres,
            startTime = liveStartTime,
            playlistMetadata = livePlaylistMetadata,
            assetAccessRight = liveAssetAccessRight,
            fanCriticRatings = null,
            gracenoteId = liveGracenoteId,
        ) {

        // These getters return the private copies, which match the values passed to the base.
        override val assetTitle: String?
            get() = liveAssetTitle
        override val assetImageUrl: String?
            get() = liveAssetImageUrl
        override val networkName: String?
            get() = liveNetworkName
        override val videoExperience: VideoExperience?
            get() = liveVideoExperience
        override val videoCuration: VideoCuration?
            get() = liveVideoCuration
        override val videoInitiate: VideoInitiate
            get() = liveVideoInitiate
        override val genreList: List<String>?
            get() = liveGenreList
        override val subGenreList: List<String>?
            get() = liveSubGenreList
        override val seriesMetadata: SeriesMetadata?
            get() = liveSeriesMetadata
        override val channelLogoUrlDark: String?
            get() = liveChannelLogoUrlDark
        override val channelLogoUrlLight: String?
            get() = liveChannelLogoUrlLight
        override val channelName: String?
            get() = liveChannelName
        override val contextIdentifier: String?
            get() = liveContextIdentifier
        override val contextType: String?
            get() = liveContextType
        override val genres: String?
            get() = liveGenres
        // Non-null, as it is for events, because the constructor requires a start time.
        override val startTime: Instant
            get() = liveStartTime
        override val playlistMetadata: PlaylistMetadata?
            get() = livePlaylistMetadata
        override val assetAccessRight: AssetAccessRight?
            get() = liveAssetAccessRight
        override val gracenoteId: String?
            get() = liveGracenoteId
        // Returns the stored segment start exactly as given to the constructor; no conversion
        // happens here.
        val currentContentSegmentEpochStartTimeInSeconds: Long?
            get() = liveSegmentEpochStartTime
        val programmeId: String?
            get() = liveProgrammeId

        // Same pattern as the event variant: every constructor field must match, including the
        // segment start and the programme id.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LiveAssetMetadata) return false

            if (liveAssetTitle != other.liveAssetTitle) return false
            if (liveAssetImageUrl != other.liveAssetImageUrl) return false
            if (liveNetworkName != other.liveNetworkName) return false
            if (liveVideoExperience != other.liveVideoExperience) return false
            if (liveVideoCuration != other.liveVideoCuration) return false
            if (liveVideoInitiate != other.liveVideoInitiate) return false
            if (liveGenreList != other.liveGenreList) return false
            if (liveSubGenreList != other.liveSubGenreList) return false
            if (liveSeriesMetadata != other.liveSeriesMetadata) return false
            if (liveStudioName != other.liveStudioName) return false
            if (liveChannelName != other.liveChannelName) return false
            if (liveChannelLogoUrlDark != other.liveChannelLogoUrlDark) return false
            if (liveChannelLogoUrlLight != other.liveChannelLogoUrlLight) return false
            if (liveContextIdentifier != other.liveContextIdentifier) return false
            if (liveContextType != other.liveContextType) return false
            if (liveGenres != other.liveGenres) return false
            if (liveStartTime != other.liveStartTime) return false
            if (livePlaylistMetadata != other.livePlaylistMetadata) return false
            if (liveAssetAccessRight != other.liveAssetAccessRight) return false
            if (liveGracenoteId != other.liveGracenoteId) return false
            if (liveSegmentEpochStartTime != other.liveSegmentEpochStartTime) return false
            if (liveProgrammeId != other.liveProgrammeId) return false

            return true
        }

        // Same fold with multiplier 31 over the fields that equals checks, with the two live-only
        // fields folded in last.
        override fun hashCode(): Int {
            var result = liveAssetTitle?.hashCode() ?: 0
            result = 31 * result + (liveAssetImageUrl?.hashCode() ?: 0)
            result = 31 * result + (liveNetworkName?.hashCode() ?: 0)
            result = 31 * result + (liveVideoExperience?.hashCode() ?: 0)
            result = 31 * result + (liveVideoCuration?.hashCode() ?: 0)
            result = 31 * result + liveVideoInitiate.hashCode()
            result = 31 * result + (liveGenreList?.hashCode() ?: 0)
            result = 31 * result + (liveSubGenreList?.hashCode() ?: 0)
            result = 31 * result + (liveSeriesMetadata?.hashCode() ?: 0)
            result = 31 * result + (liveStudioName?.hashCode() ?: 0)
            result = 31 * result + liveChannelName.hashCode()
            result = 31 * result + (liveChannelLogoUrlDark?.hashCode() ?: 0)
            result = 31 * result + (liveChannelLogoUrlLight?.hashCode() ?: 0)
            result = 31 * result + (liveContextIdentifier?.hashCode() ?: 0)
            result = 31 * result + (liveContextType?.hashCode() ?: 0)
            result = 31 * result + (liveGenres?.hashCode() ?: 0)
            result = 31 * result + liveStartTime.hashCode()
            result = 31 * result + (livePlaylistMetadata?.hashCode() ?: 0)
            result = 31 * result + (liveAssetAccessRight?.hashCode() ?: 0)
            result = 31 * result + (liveGracenoteId?.hashCode() ?: 0)
            result = 31 * result + (liveSegmentEpochStartTime?.hashCode() ?: 0)
            result = 31 * result + (liveProgrammeId?.hashCode() ?: 0)
            return result
        }

        // Reports the segment field under its getter's name rather than its constructor name.
        override fun toString(): String =
            "LiveAssetMetadata(assetTitle=$liveAssetTitle, assetImageUrl=$liveAssetImageUrl, networkName=$liveNetworkName, videoExperience=$liveVideoExperience, videoCuration=$liveVideoCuration, videoInitiate=$liveVideoInitiate, genreList=$liveGenreList, subGenreList=$liveSubGenreList, seriesMetadata=$liveSeriesMetadata, studioName=$liveStudioName, channelName=$liveChannelName, channelLogoUrlDark=$liveChannelLogoUrlDark, channelLogoUrlLight=$liveChannelLogoUrlLight, contextIdentifier=$liveContextIdentifier, contextType=$liveContextType, genres=$liveGenres, startTime=$liveStartTime, playlistMetadata=$livePlaylistMetadata, assetAccessRight=$liveAssetAccessRight, gracenoteId=$liveGracenoteId, currentContentSegmentEpochStartTimeInSeconds=$liveSegmentEpochStartTime, programmeId=$liveProgrammeId)"

        // Uses an anonymous creator object instead of a companion object named CREATOR.
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LiveAssetMetadata> = object : Parcelable.Creator<LiveAssetMetadata> {
                // Named arguments tie each read to its parameter, but Kotlin still evaluates them
                // in the order written here. That order must match writeToParcel below.
                override fun createFromParcel(parcel: Parcel) =
                    LiveAssetMetadata(
                        liveAssetTitle = parcel.readString(),
                        liveAssetImageUrl = parcel.readString(),
                        liveNetworkName = parcel.readString(),
                        liveVideoExperience = if (parcel.readInt() == 0) null else VideoExperience.createFromParcel(parcel),
                        liveVideoCuration = if (parcel.readInt() == 0) null else VideoCuration.createFromParcel(parcel),
                        liveVideoInitiate = VideoInitiate.createFromParcel(parcel),
                        liveGenreList = parcel.createStringArrayList(),
                        liveSubGenreList = parcel.createStringArrayList(),
                        liveSeriesMetadata = if (parcel.readInt() == 0) null else SeriesMetadata.createFromParcel(parcel),
                        liveStudioName = parcel.readString(),
                        liveChannelName = parcel.readString()!!,
                        liveChannelLogoUrlDark = parcel.readString(),
                        liveChannelLogoUrlLight = parcel.readString(),
                        liveContextIdentifier = parcel.readString(),
                        liveContextType = parcel.readString(),
                        liveGenres = parcel.readString(),
                        liveStartTime = parcel.readSerializable() as Instant,
                        livePlaylistMetadata = if (parcel.readInt() == 0) null else PlaylistMetadata.createFromParcel(parcel),
                        liveAssetAccessRight = if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                        liveGracenoteId = parcel.readString(),
                        liveSegmentEpochStartTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                        liveProgrammeId = parcel.readString(),
                    )

                // Creates an empty array of the requested size for Parcel to fill.
                override fun newArray(size: Int) = arrayOfNulls<LiveAssetMetadata>(size)
            }
        }

        override fun describeContents() = 0
        // The live layout follows the base order through the access right and has no rating block.
        // It then writes the gracenote id, a flagged Long for the segment start, and the programme
        // id.
        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(liveAssetTitle)
            parcel.writeString(liveAssetImageUrl)
            parcel.writeString(liveNetworkName)
            if (liveVideoExperience == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                liveVideoExperience.writeToParcel(parcel, flags)
            }
            if (liveVideoCuration == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                liveVideoCuration.writeToParcel(parcel, flags)
            }
            liveVideoInitiate.writeToParcel(parcel, flags)
            parcel.writeStringList(liveGenreList)
            parcel.writeStringList(liveSubGenreList)
            if (liveSeriesMetadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                liveSeriesMetadata.writeToParcel(parcel, flags)
            }
            parcel.writeString(liveStudioName)
            parcel.writeString(liveChannelName)
            parcel.writeString(liveChannelLogoUrlDark)
            parcel.writeString(liveChannelLogoUrlLight)
            parcel.writeString(liveContextIdentifier)
            parcel.writeString(liveContextType)
            parcel.writeString(liveGenres)
            parcel.writeSerializable(liveStartTime)
            if (livePlaylistMetadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                livePlaylistMetadata.writeToParcel(parcel, flags)
            }

            if (liveAssetAccessRight == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(liveAssetAccessRight.name)
            }
            parcel.writeString(liveGracenoteId)
            // A Long has no null form in a Parcel, so a flag precedes it. The creator reads the
            // flag first and reads a Long only when the flag is nonzero.
            if (liveSegmentEpochStartTime == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(liveSegmentEpochStartTime)
            }
            // Last field of the live layout; the creator's final read must stay in step with it.
            parcel.writeString(liveProgrammeId)
        }
    }

    /**
     * Playlist position data carried inside asset metadata. As a data class it gets equals and
     * hashCode from its three fields, instead of the hand-written versions the asset variants use.
     */
    data class PlaylistMetadata(
        val playlistTitle: String,
        val playlistPosition: Int,
        val playlistClipTotal: Int,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Writes the title, then the position, then the clip total; the creator reads them in
            // this order.
            parcel.writeString(playlistTitle)
            parcel.writeInt(playlistPosition)
            parcel.writeInt(playlistClipTotal)
        }

        /**
         * The !! holds because the title is non-null when written. The asset readers call this
         * creator directly after seeing a nonzero flag, not through readParcelable.
         */
        companion object CREATOR : Parcelable.Creator<PlaylistMetadata> {
            override fun createFromParcel(parcel: Parcel): PlaylistMetadata =
                PlaylistMetadata(parcel.readString()!!, parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<PlaylistMetadata?> = arrayOfNulls(size)
        }
    }

    /**
     * Series and episode details in which every field is nullable, so the whole object may be
     * written with all fields absent.
     */
    data class SeriesMetadata(
        val seriesId: String?,
        val seriesName: String?,
        val episodeTitle: String?,
        val episodeNumber: Int?,
        val seasonNumber: Int?,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(seriesId)
            parcel.writeString(seriesName)
            parcel.writeString(episodeTitle)
            // A nullable Int needs a flag: 0 when absent, or 1 followed by the value. Example:
            // episode 3 with no season is written, after the three strings, as 1, 3, 0.
            if (episodeNumber == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(episodeNumber)
            }
            if (seasonNumber == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(seasonNumber)
            }
        }

        companion object CREATOR : Parcelable.Creator<SeriesMetadata> {
            /**
             * Reads the three strings, then, for each number, a flag and, only when the flag is
             * nonzero, the value.
             */
            override fun createFromParcel(parcel: Parcel): SeriesMetadata =
                SeriesMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                )

            override fun newArray(size: Int): Array<SeriesMetadata?> = arrayOfNulls(size)
        }
    }

    /**
     * Parcelable enum that writes only its constant name. The asset writers call its writeToParcel
     * directly, so no class name is recorded and the readers must call this CREATOR themselves.
     */
    enum class VideoExperience(val type: String) : Parcelable {
        PLAYLIST("playlist"),
        CHANNELS("channels"),
        PDP_TRAILER("pdp-trailer"),
        BINGE_TRAILER("binge-trailer"),
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            // Writes the constant name, for example PDP_TRAILER, not the type string. Changing a
            // type string therefore leaves the parcel format unchanged, while renaming a constant
            // changes it.
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<VideoExperience> {
            /**
             * valueOf throws on a name that matches no constant, and !! throws if the string read
             * is null.
             */
            override fun createFromParcel(parcel: Parcel): VideoExperience = VideoExperience.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<VideoExperience?> = arrayOfNulls(size)
        }
    }

    /**
     * Uses the same name-based parcel pattern as VideoExperience. This value is non-null in every
     * asset layout, so it is always written without a presence flag.
     */
    enum class VideoInitiate(val value: String) : Parcelable {
        MANUAL("Manual"),
        AUTO_PLAY("Auto-play"),
        CONTINUOUS("Continuous"),
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<VideoInitiate> {
            /**
             * Reads the name back with valueOf, which throws on an unknown name.
             */
            override fun createFromParcel(parcel: Parcel): VideoInitiate = VideoInitiate.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<VideoInitiate?> = arrayOfNulls(size)
        }
    }

    /**
     * Uses the same name-based parcel pattern as the other enums. Unlike VideoInitiate, it is
     * always written behind a presence flag in the asset layouts.
     */
    enum class VideoCuration(private val type: String) : Parcelable {
        PERSONALIZED("Personalized"),
        EDITORIAL("Editorial"),
        SORT("Sort"),
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<VideoCuration> {
            /**
             * Rebuilds the constant from its written name; an unknown or null name throws.
             */
            override fun createFromParcel(parcel: Parcel): VideoCuration = VideoCuration.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<VideoCuration?> = arrayOfNulls(size)
        }
    }

    /**
     * On-demand variant. Every base property except initiate may be null, and it adds a nullable
     * duration, a required programme name and the uuid that identifier returns. It is the only
     * variant whose fanCriticRatings getter returns its own list. Its parcel layout matches the
     * base layout exactly through the gracenote id before it adds its three fields.
     */
    class VodAssetMetadata(
        private val vodAssetTitle: String?,
        private val vodAssetImageUrl: String?,
        private val vodNetworkName: String?,
        private val vodVideoExperience: VideoExperience?,
        private val vodVideoCuration: VideoCuration?,
        private val vodVideoInitiate: VideoInitiate,
        private val vodGenreList: List<String>?,
        private val vodSubGenreList: List<String>?,
        private val vodSeriesMetadata: SeriesMetadata?,
        private val vodStudioName: String?,
        private val vodChannelName: String?,
        private val vodChannelLogoUrlDark: String?,
        private val vodChannelLogoUrlLight: String?,
        private val vodContextIdentifier: String? = null,
        private val vodContextType: String? = null,
        private val vodGenres: String?,
        private val vodStartTime: Instant?,
        private val vodPlaylistMetadata: PlaylistMetadata?,
        private val vodAssetAccessRight: AssetAccessRight?,
        private val vodFanCriticRatings: List<FanCriticRating>? = null,
        private val vodGracenoteId: String? = null,
        private val vodDurationInMilliseconds: Long?,
        private val vodProgrammeName: String,
        private val vodUuid: String?,
    ) : AssetMetadata(
            assetTitle = vodAssetTitle,
            assetImageUrl = vodAssetImageUrl,
            networkName = vodNetworkName,
            videoExperience = vodVideoExperience,
            videoCuration = vodVideoCuration,
            videoInitiate = vodVideoInitiate,
            genreList = vodGenreList,
            subGenreList = vodSubGenreList,
            seriesMetadata = vodSeriesMetadata,
            studioName = vodStudioName,
            channelName = vodChannelName,
            channelLogoUrlDark = vodChannelLogoUrlDark,
            channelLogoUrlLight = vodChannelLogoUrlLight,
            contextIdentifier = vodContextIdentifier,
            contextType = vodContextType,
            genres = vodGenres,
            startTime = vodStartTime,
            playlistMetadata = vodPlaylistMetadata,
            assetAccessRight = vodAssetAccessRight,
            fanCriticRatings = vodFanCriticRatings,
            gracenoteId = vodGracenoteId,
        ) {

        // These getters return the private copies. studioName, programmeName and uuid further down
        // are new public members, not overrides.
        override val assetTitle: String?
            get() = vodAssetTitle
        override val assetImageUrl: String?
            get() = vodAssetImageUrl
        override val networkName: String?
            get() = vodNetworkName
        override val videoExperience: VideoExperience?
            get() = vodVideoExperience
        override val videoCuration: VideoCuration?
            get() = vodVideoCuration
        override val videoInitiate: VideoInitiate
            get() = vodVideoInitiate
        override val genreList: List<String>?
            get() = vodGenreList
        override val subGenreList: List<String>?
            get() = vodSubGenreList
        override val seriesMetadata: SeriesMetadata?
            get() = vodSeriesMetadata
        override val channelLogoUrlDark: String?
            get() = vodChannelLogoUrlDark
        override val channelLogoUrlLight: String?
            get() = vodChannelLogoUrlLight
        override val channelName: String?
            get() = vodChannelName
        override val contextIdentifier: String?
            get() = vodContextIdentifier
        override val contextType: String?
            get() = vodContextType
        override val genres: String?
            get() = vodGenres
        override val startTime: Instant?
            get() = vodStartTime
        override val playlistMetadata: PlaylistMetadata?
            get() = vodPlaylistMetadata
        override val assetAccessRight: AssetAccessRight?
            get() = vodAssetAccessRight
        // Returns the ratings list given to the constructor, which defaults to null when none is
        // passed.
        override val fanCriticRatings: List<FanCriticRating>?
            get() = vodFanCriticRatings
        override val gracenoteId: String?
            get() = vodGracenoteId
        val programmeName: String
            get() = vodProgrammeName
        val studioName: String?
            get() = vodStudioName
        val uuid: String?
            get() = vodUuid

        // Compares all 24 constructor fields. The ratings comparison uses List equality, so the
        // element order and each FanCriticRating's own equals decide the result.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VodAssetMetadata) return false

            if (vodAssetTitle != other.vodAssetTitle) return false
            if (vodAssetImageUrl != other.vodAssetImageUrl) return false
            if (vodNetworkName != other.vodNetworkName) return false
            if (vodVideoExperience != other.vodVideoExperience) return false
            if (vodVideoCuration != other.vodVideoCuration) return false
            if (vodVideoInitiate != other.vodVideoInitiate) return false
            if (vodGenreList != other.vodGenreList) return false
            if (vodSubGenreList != other.vodSubGenreList) return false
            if (vodSeriesMetadata != other.vodSeriesMetadata) return false
            if (vodStudioName != other.vodStudioName) return false
            if (vodChannelName != other.vodChannelName) return false
            if (vodChannelLogoUrlDark != other.vodChannelLogoUrlDark) return false
            if (vodChannelLogoUrlLight != other.vodChannelLogoUrlLight) return false
            if (vodContextIdentifier != other.vodContextIdentifier) return false
            if (vodContextType != other.vodContextType) return false
            if (vodGenres != other.vodGenres) return false
            if (vodStartTime != other.vodStartTime) return false
            if (vodPlaylistMetadata != other.vodPlaylistMetadata) return false
            if (vodAssetAccessRight != other.vodAssetAccessRight) return false
            if (vodFanCriticRatings != other.vodFanCriticRatings) return false
            if (vodGracenoteId != other.vodGracenoteId) return false
            if (vodDurationInMilliseconds != other.vodDurationInMilliseconds) return false
            if (vodProgrammeName != other.vodProgrammeName) return false
            if (vodUuid != other.vodUuid) return false

            return true
        }

        // Same fold with multiplier 31. Here the channel name and start time are nullable and
        // contribute 0 when null, whereas the event and live variants require them.
        override fun hashCode(): Int {
            var result = vodAssetTitle?.hashCode() ?: 0
            result = 31 * result + (vodAssetImageUrl?.hashCode() ?: 0)
            result = 31 * result + (vodNetworkName?.hashCode() ?: 0)
            result = 31 * result + (vodVideoExperience?.hashCode() ?: 0)
            result = 31 * result + (vodVideoCuration?.hashCode() ?: 0)
            result = 31 * result + vodVideoInitiate.hashCode()
            result = 31 * result + (vodGenreList?.hashCode() ?: 0)
            result = 31 * result + (vodSubGenreList?.hashCode() ?: 0)
            result = 31 * result + (vodSeriesMetadata?.hashCode() ?: 0)
            result = 31 * result + (vodStudioName?.hashCode() ?: 0)
            result = 31 * result + (vodChannelName?.hashCode() ?: 0)
            result = 31 * result + (vodChannelLogoUrlDark?.hashCode() ?: 0)
            result = 31 * result + (vodChannelLogoUrlLight?.hashCode() ?: 0)
            result = 31 * result + (vodContextIdentifier?.hashCode() ?: 0)
            result = 31 * result + (vodContextType?.hashCode() ?: 0)
            result = 31 * result + (vodGenres?.hashCode() ?: 0)
            result = 31 * result + (vodStartTime?.hashCode() ?: 0)
            result = 31 * result + (vodPlaylistMetadata?.hashCode() ?: 0)
            result = 31 * result + (vodAssetAccessRight?.hashCode() ?: 0)
            result = 31 * result + (vodFanCriticRatings?.hashCode() ?: 0)
            result = 31 * result + (vodGracenoteId?.hashCode() ?: 0)
            result = 31 * result + (vodDurationInMilliseconds?.hashCode() ?: 0)
            result = 31 * result + vodProgrammeName.hashCode()
            result = 31 * result + (vodUuid?.hashCode() ?: 0)
            return result
        }

        override fun describeContents() = 0

        // The on-demand layout is identical to the base layout through the gracenote id. It then
        // writes a flagged Long duration, the programme name and the uuid.
        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(vodAssetTitle)
            parcel.writeString(vodAssetImageUrl)
            parcel.writeString(vodNetworkName)
            if (vodVideoExperience == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                vodVideoExperience.writeToParcel(parcel, flags)
            }
            if (vodVideoCuration == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                vodVideoCuration.writeToParcel(parcel, flags)
            }
            vodVideoInitiate.writeToParcel(parcel, flags)
            parcel.writeStringList(vodGenreList)
            parcel.writeStringList(vodSubGenreList)
            if (vodSeriesMetadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                vodSeriesMetadata.writeToParcel(parcel, flags)
            }
            parcel.writeString(vodStudioName)
            parcel.writeString(vodChannelName)
            parcel.writeString(vodChannelLogoUrlDark)
            parcel.writeString(vodChannelLogoUrlLight)
            parcel.writeString(vodContextIdentifier)
            parcel.writeString(vodContextType)
            parcel.writeString(vodGenres)
            parcel.writeSerializable(vodStartTime)
            if (vodPlaylistMetadata == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                vodPlaylistMetadata.writeToParcel(parcel, flags)
            }

            if (vodAssetAccessRight == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(vodAssetAccessRight.name)
            }
            // Uses the same count-prefixed list format as the base writer. An empty list writes
            // flag 1 and count 0, which reads back as an empty list, not as null.
            if (vodFanCriticRatings == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(vodFanCriticRatings.size)
                vodFanCriticRatings.forEach { fanCriticRating ->
                    parcel.writeParcelable(fanCriticRating, flags)
                }
            }
            parcel.writeString(vodGracenoteId)
            // The duration is written as a flag followed by a Long, as for the live segment start.
            // For example, 90000 ms is written as 1, then 90000.
            if (vodDurationInMilliseconds == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(vodDurationInMilliseconds)
            }
            // The programme name is never null, so it is written without a flag; the reader's !!
            // depends on that.
            parcel.writeString(vodProgrammeName)
            parcel.writeString(vodUuid)
        }

        // Named CREATOR so that it becomes the static field Android looks up for this class.
        companion object CREATOR : Parcelable.Creator<VodAssetMetadata> {
            /**
             * Reads positionally in the same order that writeToParcel writes. The ratings block
             * reads the flag, then the count, then that many items.
             */
            override fun createFromParcel(parcel: Parcel): VodAssetMetadata {
                return VodAssetMetadata(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else VideoExperience.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VideoCuration.createFromParcel(parcel),
                    VideoInitiate.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else SeriesMetadata.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Instant?,
                    if (parcel.readInt() == 0) null else PlaylistMetadata.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // This is the count written by writeToParcel; List(size) then calls
                        // readParcelable exactly that many times, in order.
                        val size = parcel.readInt()
                        List(size) {
                            // Finds each rating's creator by the class name that writeParcelable
                            // stored, resolved through this class's class loader.
                            parcel.readParcelable<FanCriticRating>(VodAssetMetadata::class.java.classLoader)
                        } as List<FanCriticRating>
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<VodAssetMetadata?> = arrayOfNulls(size)
        }

        // Labels the fields without the vod prefix and includes the ratings, the duration, the
        // programme name and the uuid.
        override fun toString(): String =
            "VodAssetMetadata(assetTitle=$vodAssetTitle, assetImageUrl=$vodAssetImageUrl, networkName=$vodNetworkName, videoExperience=$vodVideoExperience, videoCuration=$vodVideoCuration, videoInitiate=$vodVideoInitiate, genreList=$vodGenreList, subGenreList=$vodSubGenreList, seriesMetadata=$vodSeriesMetadata, studioName=$vodStudioName, channelName=$vodChannelName, channelLogoUrlDark=$vodChannelLogoUrlDark, channelLogoUrlLight=$vodChannelLogoUrlLight, contextIdentifier=$vodContextIdentifier, contextType=$vodContextType, genres=$vodGenres, startTime=$vodStartTime, playlistMetadata=$vodPlaylistMetadata, assetAccessRight=$vodAssetAccessRight, fanCriticRatings=$vodFanCriticRatings, gracenoteId=$vodGracenoteId, durationInMilliseconds=$vodDurationInMilliseconds, programmeName=$vodProgrammeName, uuid=$vodUuid)"
    }

    /**
     * Rebuilds a plain AssetMetadata from the base layout. It never produces a subclass, so
     * identifier on the result is null.
     */
    companion object CREATOR : Parcelable.Creator<AssetMetadata> {
        /**
         * Reads in the base order that writeToParcel uses. The rating list uses the same flag,
         * count and items scheme as the on-demand reader.
         */
        final override fun createFromParcel(parcel: Parcel): AssetMetadata {
            return AssetMetadata(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else VideoExperience.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else VideoCuration.createFromParcel(parcel),
                VideoInitiate.createFromParcel(parcel),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else SeriesMetadata.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Instant?,
                if (parcel.readInt() == 0) null else PlaylistMetadata.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else AssetAccessRight.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list =
                        List(size) {
                            // readParcelable returns a nullable item, so the list built here has
                            // nullable elements until the cast below.
                            parcel.readParcelable<FanCriticRating>(AssetMetadata::class.java.classLoader)
                        }
                    list as List<FanCriticRating>
                },
                parcel.readString(),
            )
        }

        /**
         * Creates an empty array of the requested size for Parcel to fill when it reads arrays of
         * the base type.
         */
        override fun newArray(size: Int): Array<AssetMetadata?> = arrayOfNulls(size)
    }
}
