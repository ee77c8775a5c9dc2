/*
 * Room callback that records the bare file name, without its directory, of each database Room
 * wipes during a destructive migration.
 */
package com.sky.core.player.sdk.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

internal class DestructiveMigrationCallback : RoomDatabase.Callback() {

    private val destroyedDatabaseNames = mutableListOf<String>()

    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        val name = File(db.path).name
        destroyedDatabaseNames += name
    }

}
