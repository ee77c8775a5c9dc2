/*
 * Declares how to turn a content id, an optional record id, id type and url, a content type and a
 * pin-override flag into an SDK SessionItemWrapper; DefaultSessionItemFactory implements it.
 */
package com.selnelix.player.core.mapper

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.ContentIdType
import com.sky.core.player.sdk.data.SessionItemWrapper

interface SessionItemFactory {
    fun createSessionItem(
        contentId: String,
        recordId: Long?,
        contentIdType: ContentIdType?,
        url: String?,
        videoType: PlayerContentType,
        pinOverrideEnabled: Boolean
    ): SessionItemWrapper
}
