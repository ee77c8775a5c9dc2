/*
 * Room DAO contract for the offline table keyed by _id: list every row, look up one row, insert or
 * overwrite, delete by entity, and empty the table; Room generates the SQL-backed implementation.
 */
package com.sky.core.player.sdk.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface OfflineInfoDao {

    @Query("select * from offline")
    @NotNull List<OfflineInfo> all();

    /**
     * Returns null when no row has the given _id.
     */
    @Query("select * from offline where _id = :contentId")
    @Nullable OfflineInfo get(@NotNull String contentId);

    /**
     * On a key conflict the stored row is replaced wholesale, so this both creates and updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void createOrUpdate(@NotNull OfflineInfo offlineInfo);

    /**
     * Deletion matches on the entity's key column; a missing row is not an error.
     */
    @Delete
    void delete(@NotNull OfflineInfo offlineInfo);

    @Query("DELETE FROM offline")
    void clear();

    Object dispatch(int p0, Object... p1);
}
