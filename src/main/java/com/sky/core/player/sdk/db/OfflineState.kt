/*
 * Room row of the states table keyed by the _id column; these column names must match the create
 * table statement in UpgradeMigration, or Room's schema check after migrating fails.
 */
package com.sky.core.player.sdk.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.sky.core.player.sdk.common.downloads.DownloadProgressStatus
import com.sky.core.player.sdk.common.downloads.DownloadState

@Entity(tableName = "states")
data class OfflineState(
    val contentId: String,
    val transactionId: String,
    val assetId: String,
    val url: String,
    @ColumnInfo(name = "state")
    val state: DownloadState,
    @ColumnInfo(name = "ovp_state")
    val ovpState: DownloadProgressStatus,
    @PrimaryKey
    @ColumnInfo(name = "_id")
    val id: String
) {
    companion object
}
