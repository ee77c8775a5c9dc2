/*
 * Room database over the offline and states tables at schema version 2, exposing the offline DAO
 * through OfflineInfoStore; its companion holds the migrations RoomOfflineStore registers and the
 * column probe UpgradeMigration uses.
 */
package com.sky.core.player.sdk.db

import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [OfflineInfo::class, OfflineState::class], version = 2)
abstract class AbstractOfflineInfoDatabase : RoomDatabase(), OfflineInfoStore {
    companion object {

        val upgradeMigration: ContextMigration = UpgradeMigration(1, 2)

        val downgradeMigration: ContextMigration = DowngradeMigration(2, 1)

        // Selecting the columns fails with SQLiteException when any of them is missing
        internal fun columnExists(
            database: SupportSQLiteDatabase,
            tableName: String,
            columnNames: Array<String>
        ): Boolean {

            // Names are joined with a comma and a space, so arrayOf("timestamp") on table offline
            // runs select timestamp from offline.
            val columns = columnNames.joinToString()

            return try {
                database.query("select $columns from $tableName").use { it.moveToFirst() }
                true
            } catch (e: SQLiteException) {
                false
            }
        }
    }
}
