package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.migration.Migration
import kotlin.properties.Delegates

/**
 * Houses a solution for providing [context] into [Migration]s.
 */
abstract class MigrationWithContext(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    /**
     * Reading this before it is assigned throws IllegalStateException, so it must be set first.
     */
    internal var context: Context by Delegates.notNull()
}
