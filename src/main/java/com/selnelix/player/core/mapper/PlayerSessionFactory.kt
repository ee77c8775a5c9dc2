/*
 * Declares how to build the SDK's SessionMetadata from a content id, a player content type and
 * optional player session metadata.
 */
package com.selnelix.player.core.mapper

import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.player.model.PlayerSessionMetadata
import com.sky.core.player.sdk.data.SessionMetadata

interface PlayerSessionFactory {
    fun createSession(contentId: String, contentType: PlayerContentType, playerSessionMetadata: PlayerSessionMetadata?): SessionMetadata

    companion object
}
