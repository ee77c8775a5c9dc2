/*
 * Contract for turning a PlayerSessionMetadataWrapper into SDK SessionOptions for one session.
 */
package com.selnelix.player.core.mapper

import com.sky.core.player.sdk.data.SessionOptions

interface SessionConfigMapper {
    fun createConfig(playerSessionMetadataWrapper: PlayerSessionMetadataWrapper): SessionOptions
}
