/*
 * Holds a preview playout response whose protection, heartbeat, third-party data and asset type
 * are fixed inside the class rather than taken from the constructor. Equality, hashing and the
 * string form are written by hand over the seven constructor values only, so two previews built
 * from the same inputs compare equal.
 */
package com.sky.core.player.sdk.common.model

import com.sky.core.player.sdk.data.DrmType

class PreviewPlayoutResponse(
    override var session: PlaybackModels.StreamSession,
    override val asset: PlaybackModels.Asset? = null,
    val rating:String? = null,
    override val bookmark: PlaybackModels.Bookmark2? = null,
    override val contentId: String? = null,
    override val serviceKey: String? = null,
    val convivaData: PlaybackModels.ConvivaData? = null

) : PlayoutResponse() {
    override val heartbeat: PlaybackModels.Heartbeat? = null
    override val thirdPartyData: PlaybackModels.ThirdParty? = null
    /**
     * Fixed no-DRM protection that no constructor argument can change.
     */
    override val protection: PlaybackModels.Protection = PlaybackModels.Protection(
        type = DrmType.None,
        licenceToken = null,
        userId = null,
    )
    override val assetType: PlaybackType = PlaybackType.Preview

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreviewPlayoutResponse) return false

        other as PreviewPlayoutResponse

        if (session != other.session) return false
        if (asset != other.asset) return false
        if (rating != other.rating) return false
        if (bookmark != other.bookmark) return false
        if (contentId != other.contentId) return false
        if (serviceKey != other.serviceKey) return false
        if (convivaData != other.convivaData) return false

        return true
    }

    /**
     * Folds the same seven values that equals compares, so equal objects hash alike. Each null
     * adds 0, so with only session set the result is session.hashCode() times 31^6 (887,503,681),
     * wrapping on Int overflow. Because session is a var, reassigning it changes the hash of a
     * response already stored in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = session.hashCode()
        result = 31 * result + (asset?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (bookmark?.hashCode() ?: 0)
        result = 31 * result + (contentId?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (convivaData?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the constructor values only, leaving out the fixed protection, heartbeat, third-party
     * data and asset type.
     */
    override fun toString(): String {
        return "PreviewPlayoutResponse(session=$session, asset=$asset, rating=$rating, bookmark=$bookmark, contentId=$contentId, serviceKey=$serviceKey, convivaData=$convivaData)"
    }
}
