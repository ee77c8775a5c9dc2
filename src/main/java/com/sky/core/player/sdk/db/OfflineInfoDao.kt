/*
 * Room DAO for the offline table: a lookup returns null when no row matches, and save replaces any
 * row with the same contentId.
 */
package com.sky.core.player.sdk.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface OfflineInfoDao {
    @Query("SELECT * FROM offline WHERE contentId == :contentId")
    fun findByContentId(contentId: String): OfflineInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(info: OfflineInfo)
}
