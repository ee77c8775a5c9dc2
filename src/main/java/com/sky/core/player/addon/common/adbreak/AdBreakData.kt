/*
 * Models an ad break as one of two immutable kinds: a break as the stream gave it, and a break
 * moved to a new start time that still remembers where it began. Shared members read the same
 * fields on both kinds. toSSAIModified turns the first kind into the second. makeCopy edits fields
 * while keeping the kind, and the two start-time getters decide which position a caller gets.
 */
package com.sky.core.player.addon.common.adbreak

sealed class AdBreakData {

    abstract val identifier: String?

    abstract val ads: List<AdData>

    abstract val totalDuration: Long

    abstract val positionWithinStream: AdPosition?

    abstract val playerType: AdBreakMode

    abstract val streamType: AdPlacement

    abstract val startTime: Long

    abstract val eventSource: AdOrigin

    /**
     * May be null. When it is longer than totalDuration, the excess shows up as cueOverflow: a cue
     * of 30000 with a total of 25000 gives 5000, while null or any cue up to 25000 gives 0.
     */
    abstract val cueDuration: Long?

    val cueOverflow: Long
        get() = cueDuration?.takeIf { it > totalDuration }?.let { it - totalDuration } ?: 0

    /**
     * An original break keeps its start time as [SSAIModified.originalStartTime] and moves to [newStartTime].
     */
    fun toSSAIModified(
        newStartTime: Long,
    ): SSAIModified {
        // Calling this on a break that is already SSAIModified returns it unchanged, so
        // newStartTime is ignored and the first originalStartTime is kept.
        return when (this) {
            is Original -> SSAIModified(
                identifier = identifier,
                ads = ads,
                totalDuration = totalDuration,
                positionWithinStream = positionWithinStream,
                playerType = playerType,
                streamType = streamType,
                startTime = newStartTime,
                eventSource = eventSource,
                cueDuration = cueDuration,
                originalStartTime = startTime,
            )
            is SSAIModified -> this
        }
    }

    /**
     * Each parameter defaults to the current value, so callers name only the fields they want to
     * change, and the result keeps the receiver's kind.
     */
    fun makeCopy(
        identifier: String? = this.identifier,
        ads: List<AdData> = this.ads,
        totalDuration: Long = this.totalDuration,
        positionWithinStream: AdPosition? = this.positionWithinStream,
        playerType: AdBreakMode = this.playerType,
        streamType: AdPlacement = this.streamType,
        startTime: Long = this.startTime,
        eventSource: AdOrigin = this.eventSource,
        cueDuration: Long? = this.cueDuration,
    ): AdBreakData {
        // An SSAIModified copy always carries over its originalStartTime, which this method gives
        // no way to change.
        return when (this) {
            is Original -> copy(
                identifier = identifier,
                ads = ads,
                totalDuration = totalDuration,
                positionWithinStream = positionWithinStream,
                playerType = playerType,
                streamType = streamType,
                startTime = startTime,
                eventSource = eventSource,
                cueDuration = cueDuration,
            )
            is SSAIModified -> copy(
                identifier = identifier,
                ads = ads,
                totalDuration = totalDuration,
                positionWithinStream = positionWithinStream,
                playerType = playerType,
                streamType = streamType,
                startTime = startTime,
                eventSource = eventSource,
                cueDuration = cueDuration,
                originalStartTime = this.originalStartTime,
            )
        }
    }

    /**
     * Start time on the stitched timeline. For Original it throws unless the break is InStream, so
     * check first, for example with hasStitchedStartTime on a list.
     */
    abstract val stitchedStartTime: Long

    /**
     * Start time for a separately played break. For Original it throws when the break is InStream.
     */
    abstract val separateStartTime: Long

    /** The break's id, as the ad-insertion add-on matches breaks by it. */
    val id: String?
        get() = identifier

    /** The kinds under the names the ad-insertion add-on uses: a break moved by SSAI, and one as the stream gave it. */
    typealias Mapped = SSAIModified
    typealias Regular = Original

    /**
     * cueDuration defaults to null here, whereas SSAIModified must be given one explicitly.
     */
    data class Original(
        override val identifier: String?,
        override val ads: List<AdData>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdBreakMode,
        override val streamType: AdPlacement,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        override val cueDuration: Long? = null,
    ) : AdBreakData() {

        override val stitchedStartTime: Long
            get() = when (streamType) {
                AdPlacement.InStream -> startTime
                // Asking a Separate break for a stitched time fails at once rather than returning
                // its startTime.
                AdPlacement.Separate -> throw IllegalArgumentException(
                    "AdBreadData with Separate AdStreamType doesn't have a stitched start time." +
                        " Please convert to stitched ad break",
                )
            }

        override val separateStartTime: Long
            get() = when (streamType) {
                AdPlacement.Separate -> startTime
                AdPlacement.InStream -> throw IllegalArgumentException(
                    "AdBreadData with InStream AdStreamType doesn't have a separate start time." +
                        " Please check type",
                )
            }
    }

    /**
     * Built by toSSAIModified: startTime holds the moved position and originalStartTime holds the
     * one the break had before.
     */
    data class SSAIModified(
        override val identifier: String?,
        override val ads: List<AdData>,
        override val totalDuration: Long,
        override val positionWithinStream: AdPosition?,
        override val playerType: AdBreakMode,
        override val streamType: AdPlacement,
        override val startTime: Long,
        override val eventSource: AdOrigin,
        override val cueDuration: Long?,
        val originalStartTime: Long,
    ) : AdBreakData() {
        /**
         * The stitched time is the pre-move start whatever streamType is, so unlike in Original
         * neither getter throws here.
         */
        override val stitchedStartTime: Long
            get() = originalStartTime
        override val separateStartTime: Long
            get() = startTime

        /** The id of the break it was moved from, which a conversion keeps. */
        val mappedId: String?
            get() = identifier
    }
}
