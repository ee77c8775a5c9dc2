/*
 * Room DAO contract for the states table keyed by _id: read all rows, fetch one by id, insert or
 * overwrite, delete one entity, and clear the table.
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
public interface OfflineStateDao {

    @Query("select * from states")
    @NotNull
    List<OfflineState> all();

    /**
     * Returns null when no state row has the given id.
     */
    @Query("select * from states where _id = :id")
    @Nullable
    OfflineState get(@NotNull String id);

    /**
     * On a key conflict the existing row is replaced, so one call covers insert and update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void createOrUpdate(@NotNull OfflineState OfflineState);

    @Delete
    void delete(@NotNull OfflineState OfflineState);

    /**
     * Removes every row from states but leaves the table itself in place.
     */
    @Query("DELETE FROM states")
    void clear();

    Object dispatch(int p0, Object... p1);

}
