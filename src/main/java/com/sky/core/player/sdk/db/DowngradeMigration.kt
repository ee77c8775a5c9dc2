/*
 * Room migration registered for schema version 2 to 1; its migrate step runs no SQL.
 */
package com.sky.core.player.sdk.db

import androidx.sqlite.db.SupportSQLiteDatabase

class DowngradeMigration (startVersion: Int, endVersion: Int
): ContextMigration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // add migration if needed
    }
}
