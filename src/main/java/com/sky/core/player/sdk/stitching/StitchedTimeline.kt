package com.sky.core.player.sdk.stitching

/**
 * Playback position in the main content, together with the advert being played at that point, if any.
 */
public class StitchedTimeline(
    public val mainContentPlaybackTimeMs: Long,
    public val adStatus: StitchedAdvert? = null,
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is StitchedTimeline -> false
        mainContentPlaybackTimeMs != other.mainContentPlaybackTimeMs -> false
        adStatus != other.adStatus -> false
        else -> true
    }

    /**
     * A null adStatus hashes as 0, matching equals, where two nulls are equal.
     */
    override fun hashCode(): Int = mainContentPlaybackTimeMs.hashCode() * 31 + (adStatus?.hashCode() ?: 0)

    override fun toString(): String = "StitchedTimeline(mainContentPlaybackTimeMS=$mainContentPlaybackTimeMs, adStatus=$adStatus)"
}
