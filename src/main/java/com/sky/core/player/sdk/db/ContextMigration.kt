/*
 * Base for migrations that need an Android Context; reading context before it is assigned throws
 * IllegalStateException.
 */
package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.migration.Migration
import kotlin.properties.Delegates

abstract class ContextMigration(
        startVersion: Int, endVersion: Int
) : Migration(startVersion, endVersion) {
    internal var context: Context by Delegates.notNull()
}
