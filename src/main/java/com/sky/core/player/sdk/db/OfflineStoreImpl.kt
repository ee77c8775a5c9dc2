/*
 * Owns the Room-backed store and the row-change listeners that its DAO's saves notify.
 */
package com.sky.core.player.sdk.db

import android.content.Context

class OfflineStoreImpl(applicationContext: Context) : OfflineStoreBase() {

    private val listeners = mutableListOf<RowChangeListener>()

    internal val destructiveCallback = DestructiveMigrationCallback()

    /**
     * Must stay after destructiveCallback, because RoomOfflineStore reads that callback while it
     * is being constructed.
     */
    override val store: OfflineInfoStore = RoomOfflineStore(this, applicationContext)

    internal fun notifyListeners(databaseName: String, tableName: String, rowId: String) {
        for (listener in listeners) {
            listener.onRowChanged(databaseName, tableName, rowId)
        }
    }

}
