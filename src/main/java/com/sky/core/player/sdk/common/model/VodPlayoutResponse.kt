/*
 * Holds a VOD playout response with caller-supplied protection and bookmark. The bookmark has no
 * default, so it must be passed, even as null. Equality, hashing and the string form are
 * hand-written over all nine constructor values.
 */
package com.sky.core.player.sdk.common.model

class VodPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val protection: PlaybackModels.Protection,
    override val asset: PlaybackModels.Asset? = null,
    override val heartbeat: PlaybackModels.Heartbeat? = null,
    override val thirdPartyData: PlaybackModels.ThirdParty? = null,
    val rating: String? = null,
    override val bookmark: PlaybackModels.Bookmark2?,
    override val contentId: String? = null,
    override val serviceKey: String? = null
) : PlayoutResponse() {
    /**
     * Fixed to VOD, so a response built for a Clip in the factory still reports VOD.
     */
    override val assetType: PlaybackType = PlaybackType.VOD

    /**
     * Checks the nine constructor values one by one and stops at the first difference. assetType
     * is left out because it is the same on every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodPlayoutResponse) return false

        other as VodPlayoutResponse

        if (session != other.session) return false
        if (protection != other.protection) return false
        if (asset != other.asset) return false
        if (heartbeat != other.heartbeat) return false
        if (thirdPartyData != other.thirdPartyData) return false
        if (rating != other.rating) return false
        if (bookmark != other.bookmark) return false
        if (contentId != other.contentId) return false
        if (serviceKey != other.serviceKey) return false

        return true
    }

    /**
     * Mirrors equals field for field so that equal responses hash alike. With session hash h,
     * protection hash p and every other value null, the result is (h * 31 + p) * 31^7, wrapping on
     * Int overflow. Reassigning the var session changes it.
     */
    override fun hashCode(): Int {
        var result = session.hashCode()
        result = 31 * result + protection.hashCode()
        result = 31 * result + (asset?.hashCode() ?: 0)
        result = 31 * result + (heartbeat?.hashCode() ?: 0)
        result = 31 * result + (thirdPartyData?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (bookmark?.hashCode() ?: 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all nine constructor values in declaration order and omits assetType.
     */
    override fun toString(): String {
        return "VodPlayoutResponse(session=$session, protection=$protection, asset=$asset, heartbeat=$heartbeat, thirdPartyData=$thirdPartyData, rating=$rating, bookmark=$bookmark, contentId=$contentId, serviceKey=$serviceKey)"
    }
}
