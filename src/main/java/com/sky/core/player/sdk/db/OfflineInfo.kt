/*
 * Room row of the offline table keyed by contentId, holding a bookmark and a timestamp.
 */
package com.sky.core.player.sdk.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline")
data class OfflineInfo(
    @PrimaryKey
    val contentId: String,
    val bookmark: Int,
    val timestamp: Long
) {
    companion object
}
