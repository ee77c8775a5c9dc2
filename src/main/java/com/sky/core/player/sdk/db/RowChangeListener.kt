/*
 * Callback given the database name, table name and row key after a row changes.
 */
package com.sky.core.player.sdk.db

fun interface RowChangeListener {
    fun onRowChanged(databaseName: String, tableName: String, rowId: String)
}
