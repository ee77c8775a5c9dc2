/*
 * Moves the schema from version 1 to 2: ensures offline has a timestamp column, stamps every
 * existing row with the migration time, creates the states table and deletes a leftover database
 * file.
 */
package com.sky.core.player.sdk.db

import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

class UpgradeMigration(startVersion: Int, endVersion: Int) : ContextMigration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // The probe skips the alter when timestamp already exists, since adding it twice fails.
        if (!AbstractOfflineInfoDatabase.columnExists(db, "offline", arrayOf("timestamp"))) {
            db.execSQL("alter table offline add column timestamp INTEGER NOT NULL DEFAULT 0;")
        }

        db.execSQL("update offline set timestamp  = ${System.currentTimeMillis()};")
        db.execSQL("create table states (  _id TEXT NOT NULL PRIMARY KEY,   contentId TEXT NOT NULL,   transactionId TEXT NOT NULL,   assetId TEXT NOT NULL,   url TEXT NOT NULL,   state TEXT NOT NULL,   ovp_state TEXT NOT NULL )")
        deletePendingDeletionDb()
    }

    private fun deletePendingDeletionDb() {
        // Uses the context that RoomOfflineStore sets; if it is unset, this throws.
        val databaseFile: File = context.getDatabasePath("pendingDeletionDownloads.db")
        if (databaseFile.exists()) {
            databaseFile.delete()
        }
    }
}
