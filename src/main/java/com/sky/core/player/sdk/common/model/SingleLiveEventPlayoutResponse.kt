/*
 * Holds a single-live-event playout response that takes protection from the caller while fixing
 * the asset type to SingleLiveEvent and the bookmark to null. Equality, hashing and the string
 * form are hand-written over the nine constructor values and leave out the two fixed fields.
 */
package com.sky.core.player.sdk.common.model

class SingleLiveEventPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val durationMs: Long? = null,
    val rating: String? = null,
) : PlayoutResponse() {

    override val assetType: PlaybackType = PlaybackType.SingleLiveEvent
    /**
     * Always null for this type, whatever the caller has.
     */
    override val bookmark: PlaybackModels.Bookmark2? = null

    /**
     * Compares the nine constructor values in declaration order and returns false at the first
     * mismatch. The is check lets the fields of other be read without a cast.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleLiveEventPlayoutResponse) return false

        if (session != other.session) return false
        if (protection != other.protection) return false
        if (asset != other.asset) return false
        if (heartbeat != other.heartbeat) return false
        if (thirdPartyData != other.thirdPartyData) return false
        if (contentId != other.contentId) return false
        if (serviceKey != other.serviceKey) return false
        if (durationMs != other.durationMs) return false
        if (rating != other.rating) return false

        return true
    }

    /**
     * Uses the same nine values as equals, with 31 as the multiplier and 0 for each null. For
     * example, with only session and protection set, the result is (session.hashCode() * 31 +
     * protection.hashCode()) * 31^7, wrapping on overflow. Reassigning the var session changes the
     * hash.
     */
    override fun hashCode(): Int {
        var result = session.hashCode()
        result = 31 * result + protection.hashCode()
        result = 31 * result + (asset?.hashCode() ?: 0)
        result = 31 * result + (heartbeat?.hashCode() ?: 0)
        result = 31 * result + (thirdPartyData?.hashCode() ?: 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (durationMs?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every constructor value but not assetType or bookmark.
     */
    override fun toString(): String {
        return "SingleLiveEventPlayoutResponse(session=$session, protection=$protection, asset=$asset, heartbeat=$heartbeat, thirdPartyData=$thirdPartyData, contentId=$contentId, serviceKey=$serviceKey, durationMs=$durationMs, rating=$rating)"
    }
}
