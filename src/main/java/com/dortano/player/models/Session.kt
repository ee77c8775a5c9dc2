/*
 * Describes one playback request as a Session. It is built from an Info part and an optional
 * Options part. Info records where playback came from, the kind of video experience, how it was
 * started and the playlist position. Options holds autoplay, start position, bitrate, buffering,
 * subtitle, ad and animation settings. Each type moves through an Android Parcel: most write their
 * fields by hand in writeToParcel and read them back in CREATOR.createFromParcel, while the
 * singleton objects rely on @Parcelize. Nullable values use an int flag, 0 for null or 1 followed
 * by the value, so reader and writer must stay in lockstep; adding, dropping or reordering a field
 * on one side shifts every later read.
 */
package com.dortano.player.models

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.parcelize.Parcelize
import mute.MuteState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * A Session is parceled as the Info fields written inline, then a presence flag, then the Options
 * fields. No class name is written for either part, so createFromParcel must call the Info and
 * Options readers directly, in that order.
 */
@Instrumented
data class Session(
    val info: Info, // required - caller must supply
    val options: Options?
) : Parcelable {

    /**
     * The defaults describe an unknown, manual, non-playlist start. experienceIdentifier is the
     * only nullable field, and writeString and readString carry its null through without a flag.
     */
    @Instrumented
    data class Info(
        val origin: Origin = Origin.UnknownOrigin,
        val videoExperience: VideoExperience = VideoExperience.None,
        val videoInitiate: VideoInitiate = VideoInitiate.Manual,
        val experienceIdentifier: String? = null,
        val playlistContext: PlaylistContext = PlaylistContext.NotInPlaylist
    ) : Parcelable {
        @Instrumented
        sealed class Origin : Parcelable {
            @Parcelize
            @Instrumented
            data object BingeOrigin : Origin() {
                override fun toString(): String = "Binge"
            }

            @Parcelize
            @Instrumented
            data object ContinueWatchingOrigin : Origin() {
                override fun toString(): String = "ContinueWatching"
            }

            @Parcelize
            @Instrumented
            data object SearchOrigin : Origin() {
                override fun toString(): String = "Search"
            }

            @Parcelize
            @Instrumented
            data object PlaylistOrigin : Origin() {
                override fun toString(): String = "Playlist"
            }

            @Parcelize
            @Instrumented
            data object VerticalVideoOrigin : Origin() {
                override fun toString(): String = "VerticalVideo"
            }

            @Parcelize
            @Instrumented
            data object DownloadsOrigin : Origin() {
                override fun toString(): String = "Downloads"
            }

            @Parcelize
            @Instrumented
            data object ImmersiveOrigin : Origin() {
                override fun toString(): String = "Immersive"
            }

            @Parcelize
            @Instrumented
            data object CourtsideLiveOrigin : Origin() {
                override fun toString(): String = "CourtsideLive"
            }

            @Parcelize
            @Instrumented
            data object PdpEpisodeListOrigin : Origin() {
                override fun toString(): String = "PdpEpisodeList"
            }

            @Parcelize
            @Instrumented
            data object PdpOrigin : Origin() {
                override fun toString(): String = "Pdp"
            }

            @Parcelize
            @Instrumented
            data object NbaOrigin : Origin() {
                override fun toString(): String = "Nba"
            }
            /**
             * Only collectionName is written. The !! in createFromParcel holds for parcels made
             * here, because the property is non-null and writeString never receives null from it.
             * toString gives, e.g., Collection(collectionName=Drama) for
             * CollectionOrigin("Drama").
             */
            @Instrumented
            data class CollectionOrigin(val collectionName: String) : Origin() {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(collectionName)
                }

                override fun toString(): String = "Collection(collectionName=$collectionName)"

                companion object CREATOR : Parcelable.Creator<CollectionOrigin> {
                    override fun createFromParcel(parcel: Parcel): CollectionOrigin {
                        return CollectionOrigin(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<CollectionOrigin?> {
                        return arrayOfNulls(size)
                    }
                }
            }
            @Instrumented
            data class SectionOrigin(val sectionName: String) : Origin() {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(sectionName)
                }

                override fun toString(): String = "Section(sectionName=$sectionName)"

                companion object CREATOR : Parcelable.Creator<SectionOrigin> {
                    override fun createFromParcel(parcel: Parcel): SectionOrigin {
                        return SectionOrigin(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<SectionOrigin?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Both ids are strings written channelId first, then scheduledItemId, and the creator
             * reads them in the same order. Swapping the order on only one side would not fail; it
             * would silently exchange the two ids.
             */
            @Instrumented
            data class ChannelsOrigin(val channelId: String, val scheduledItemId: String) : Origin() {

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(channelId)
                    parcel.writeString(scheduledItemId)
                }

                override fun toString(): String =
                    "Channels(channelId=$channelId, scheduledItemId=$scheduledItemId)"

                companion object CREATOR : Parcelable.Creator<ChannelsOrigin> {
                    override fun createFromParcel(parcel: Parcel): ChannelsOrigin {
                        return ChannelsOrigin(parcel.readString()!!, parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<ChannelsOrigin?> {
                        return arrayOfNulls(size)
                    }
                }
            }
            /**
             * This is the default origin of Info when the caller gives none, and it prints as
             * Unknown.
             */
            @Parcelize
            @Instrumented
            data object UnknownOrigin : Origin() {
                override fun toString(): String = "Unknown"
            }

            /**
             * Deeplink adds a nested sealed level, so a when over Origin can match Deeplink as a
             * whole or each of its two objects. Both objects are still parceled by class name
             * through writeParcelable like the other origins.
             */
            @Instrumented
            sealed class Deeplink : Origin() {
                @Parcelize
                @Instrumented
                data object BingeRailOrigin : Deeplink() {
                    override fun toString(): String = "BingeRail"
                }

                @Parcelize
                @Instrumented
                data object ExternalOrigin : Deeplink() {
                    override fun toString(): String = "External"
                }
            }
        }

        /**
         * value holds a lowercase label and mediaSessionPausable defaults to false. Info parcels
         * the constant name, not value (PdpTrailer rather than pdp-trailer), and restores it with
         * valueOf, which throws IllegalArgumentException for an unknown name.
         */
        @Instrumented
        enum class VideoExperience(
            val value: String,
            val mediaSessionPausable: Boolean = false,
        ) {
            /**
             * Only the first five constants pass true for mediaSessionPausable; all the rest,
             * including None, are false.
             */
            Playlist("playlist", true),
            Channels("channels", true),
            PdpTrailer("pdp-trailer", true),
            BingeTrailer("binge-trailer", true),
            VerticalView("verticalview", true),
            CourtsideLive("courtsidelive", false),
            CourtsideLivePip("courtsidelive-pip", false),
            Top10("top10", false),
            ShowcaseRail("showcase", false),
            None("N/A", false)
        }

        /**
         * value differs from the constant name here too (AutoPlay versus Auto-play), and only the
         * name goes into the parcel.
         */
        @Instrumented
        enum class VideoInitiate(val value: String) {
            Manual("Manual"),
            AutoPlay("Auto-play"),
            Continuous("Continuous")
        }

        /**
         * Info writes this through writeParcelable, so the recorded class name tells the reader
         * whether it is InPlaylist or NotInPlaylist. For InPlaylist, only the PlaylistData fields
         * follow that name.
         */
        @Instrumented
        sealed interface PlaylistContext : Parcelable {
            @Instrumented
            data class InPlaylist(val data: PlaylistData) : PlaylistContext {
                /**
                 * Fields go out as string, int, int and are read back in that order. The code does
                 * not check position against totalClips, so any pair of ints round-trips
                 * unchanged.
                 */
                @Instrumented
                data class PlaylistData(
                    val name: String,
                    val position: Int,
                    val totalClips: Int,
                ) : Parcelable {
                    override fun describeContents(): Int {
                        return 0
                    }

                    override fun writeToParcel(dest: Parcel, flags: Int) {
                        dest.writeString(name)
                        dest.writeInt(position)
                        dest.writeInt(totalClips)
                    }

                    companion object CREATOR : Parcelable.Creator<PlaylistData> {
                        override fun createFromParcel(parcel: Parcel): PlaylistData {
                            return PlaylistData(
                                name = parcel.readString()!!,
                                position = parcel.readInt(),
                                totalClips = parcel.readInt()
                            )
                        }

                        override fun newArray(size: Int): Array<PlaylistData?> {
                            return arrayOfNulls(size)
                        }
                    }
                }

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * This delegates straight to PlaylistData and adds no marker of its own. That is
                 * why the CREATOR below reads a PlaylistData directly, with no flag.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    data.writeToParcel(dest, flags)
                }

                companion object CREATOR : Parcelable.Creator<InPlaylist> {
                    override fun createFromParcel(parcel: Parcel): InPlaylist {
                        return InPlaylist(PlaylistData.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int): Array<InPlaylist?> {
                        return arrayOfNulls(size)
                    }
                }
            }
            @Parcelize
            @Instrumented
            data object NotInPlaylist : PlaylistContext
        }

        /**
         * Returns 0 because the parcel holds no file descriptors. Every hand-written
         * describeContents in this file does the same.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order is origin with its class name, the two enum names, the nullable
         * identifier, then the playlist context with its class name. createFromParcel must read in
         * exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(origin, flags)
            dest.writeString(videoExperience.name)
            dest.writeString(videoInitiate.name)
            dest.writeString(experienceIdentifier)
            dest.writeParcelable(playlistContext, flags)
        }

        companion object CREATOR : Parcelable.Creator<Info> {
            /**
             * The reads use the Info class loader, so the recorded Origin and PlaylistContext
             * subclasses resolve. The !! calls throw NullPointerException if a null parcelable
             * sits where this writer always writes one.
             */
            override fun createFromParcel(parcel: Parcel): Info {
                return Info(
                    origin = parcel.readParcelable<Origin>(Info::class.java.classLoader)!!,
                    videoExperience = VideoExperience.valueOf(parcel.readString()!!),
                    videoInitiate = VideoInitiate.valueOf(parcel.readString()!!),
                    experienceIdentifier = parcel.readString(),
                    playlistContext = parcel.readParcelable<PlaylistContext>(Info::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<Info?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The defaults leave autoplay Unchanged, autoplay on recover, start at zero, allow
     * picture-in-picture and keep ads. A startPosition of Duration.ZERO and a startPosition of
     * null are distinct in the parcel: ZERO writes flag 1 then 0L, while null writes only flag 0.
     */
    @Instrumented
    data class Options(
        val autoPlayState: AutoPlayState = AutoPlayState.Unchanged,
        val autoPlayOnRecover: Boolean = true,
        val startPosition: Duration? = Duration.ZERO,
        val muteState: MuteState? = null,
        val startingBitrate: Int? = null,
        val maxBitrate: Int? = null,
        val minimumBufferDurationToBeginPlayback: Duration? = null,
        val minimumBufferDurationDuringPlayback: Duration? = null,
        val dataWarning: DataWarning? = null,
        val allowPictureInPicture: Boolean = true,
        val subtitles: Subtitles? = null,
        val forceDisableAds: Boolean = false,
        val requestPlayerAnimation: Boolean? = null,
    ) : Parcelable {
        /**
         * Options writes this by name and restores it with valueOf, so renaming a constant makes
         * an older parcel's name fail to read.
         */
        @Instrumented
        enum class AutoPlayState {
            Unchanged,
            Play,
            Paused
        }

        /**
         * The boolean travels as an int, 1 or 0. On read, any non-zero int counts as true.
         */
        @Instrumented
        data class DataWarning(
            val forcePlaybackWithoutDataWarning: Boolean = false,
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (forcePlaybackWithoutDataWarning) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<DataWarning> {
                override fun createFromParcel(parcel: Parcel): DataWarning {
                    return DataWarning(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<DataWarning?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The nullable int and float fields use the same 0/1 flag scheme as Options. preferredLang
         * relies on writeStringList and createStringArrayList, which encode a null list as length
         * -1 and read it back as null; a non-null list comes back as an ArrayList.
         */
        @Instrumented
        data class Subtitles(
            val verticalOffsetPixels: Int? = null,
            val preferredLang: List<String>? = null,
            val textHeight: Float? = null,
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                if (verticalOffsetPixels == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    parcel.writeInt(verticalOffsetPixels)
                }
                parcel.writeStringList(preferredLang)
                if (textHeight == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    parcel.writeFloat(textHeight)
                }
            }

            companion object CREATOR : Parcelable.Creator<Subtitles> {
                override fun createFromParcel(parcel: Parcel): Subtitles {
                    return Subtitles(
                        verticalOffsetPixels = if (parcel.readInt() == 0) null else parcel.readInt(),
                        preferredLang = parcel.createStringArrayList(),
                        textHeight = if (parcel.readInt() == 0) null else parcel.readFloat(),
                    )
                }

                override fun newArray(size: Int): Array<Subtitles?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each nullable field gets a flag int before its value. Durations are stored as whole
         * milliseconds, so sub-millisecond parts are lost: a startPosition of 1500 microseconds
         * comes back as 1 ms.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(autoPlayState.name)
            dest.writeInt(if (autoPlayOnRecover) 1 else 0)
            if (startPosition == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeLong(startPosition.inWholeMilliseconds)
            }
            // muteState is written by its constant name and rebuilt with MuteState.valueOf on
            // read.
            if (muteState == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeString(muteState.name)
            }
            if (startingBitrate == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(startingBitrate)
            }
            if (maxBitrate == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(maxBitrate)
            }
            if (minimumBufferDurationToBeginPlayback == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeLong(minimumBufferDurationToBeginPlayback.inWholeMilliseconds)
            }
            if (minimumBufferDurationDuringPlayback == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeLong(minimumBufferDurationDuringPlayback.inWholeMilliseconds)
            }
            // DataWarning and Subtitles are written inline after their flag, with no class name.
            // The reader therefore calls their creators directly instead of readParcelable.
            if (dataWarning == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dataWarning.writeToParcel(dest, flags)
            }
            dest.writeInt(if (allowPictureInPicture) 1 else 0)
            if (subtitles == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                subtitles.writeToParcel(dest, flags)
            }
            dest.writeInt(if (forceDisableAds) 1 else 0)
            // This is a tri-state: null writes a single 0, true writes 1 then 1, and false writes
            // 1 then 0. The reader takes the second int only when the first is non-zero.
            if (requestPlayerAnimation == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(if (requestPlayerAnimation) 1 else 0)
            }
        }

        companion object CREATOR : Parcelable.Creator<Options> {
            /**
             * Kotlin evaluates named arguments in the order they appear at the call site, so the
             * parcel is read in exactly this listed order. Reordering the arguments here would
             * change the read order even though the resulting Options looks the same in source.
             */
            override fun createFromParcel(parcel: Parcel): Options {
                return Options(
                    autoPlayState = AutoPlayState.valueOf(parcel.readString()!!),
                    autoPlayOnRecover = parcel.readInt() != 0,
                    startPosition = if (parcel.readInt() == 0) null else parcel.readLong().milliseconds,
                    muteState = if (parcel.readInt() == 0) null else MuteState.valueOf(parcel.readString()!!),
                    startingBitrate = if (parcel.readInt() == 0) null else parcel.readInt(),
                    maxBitrate = if (parcel.readInt() == 0) null else parcel.readInt(),
                    minimumBufferDurationToBeginPlayback = if (parcel.readInt() == 0) null else parcel.readLong().milliseconds,
                    minimumBufferDurationDuringPlayback = if (parcel.readInt() == 0) null else parcel.readLong().milliseconds,
                    dataWarning = if (parcel.readInt() == 0) null else DataWarning.createFromParcel(parcel),
                    allowPictureInPicture = (parcel.readInt() != 0),
                    subtitles = if (parcel.readInt() == 0) null else Subtitles.createFromParcel(parcel),
                    forceDisableAds = parcel.readInt() != 0,
                    requestPlayerAnimation = if (parcel.readInt() == 0) null else if (parcel.readInt() == 0) false else true
                )
            }

            override fun newArray(size: Int): Array<Options?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Info is written without a flag because the info property is non-null. Only options carries
     * the 0/1 presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        info.writeToParcel(dest, flags)
        if (options == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            options.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<Session> {
        /**
         * Info is read first, then the flag decides whether Options fields follow; reading the
         * flag before Info would misalign every later value.
         */
        override fun createFromParcel(parcel: Parcel): Session {
            return Session(
                info = Info.createFromParcel(parcel),
                options = if (parcel.readInt() == 0) null else Options.createFromParcel(parcel)
            )
        }

        /**
         * Like every newArray in this file, this returns a null-filled array of the requested size
         * for the framework to fill.
         */
        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }
}
