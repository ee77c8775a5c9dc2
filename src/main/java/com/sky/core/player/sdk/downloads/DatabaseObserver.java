package com.sky.core.player.sdk.downloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base interface describing events coming from the database
 */
public interface DatabaseObserver {

    /**
     * Called when the database has changed, specific info about the row modified will be passed through
     * @param databaseName the name of the database
     * @param databaseOperation The operation performed on the database
     * @param uuid The uuid of the specific row modified
     */
    void onDatabaseChanged(@NotNull String databaseName, @NotNull String databaseOperation, @Nullable String uuid);

    /**
     * Invokes a member by its numeric key.
     */
    Object dispatch(int p0, Object... p1);
}
