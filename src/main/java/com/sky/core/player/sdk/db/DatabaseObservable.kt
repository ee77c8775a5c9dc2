package com.sky.core.player.sdk.db

/**
 * A framework for observers of a Room database, in particular object implementing this interface should notify
 * [DatabaseObserver] about a [RoomDatabase] changes.
 */
interface DatabaseObservable {
    /**
     * TODO: There is also [RoomDatabase.InvalidationTracker.addObserver] available, which could be employed instead of
     *  onDatabaseChanged
     */
    fun onDatabaseChanged(db: String, table: String, key: String?)
    /**
     * The default does nothing, so implementers override it only if they react to a destructive
     * migration.
     */
    fun onDestructiveDatabaseMigration(db: String) {}
}
