/*
 * Exposes the offline-table DAO; both the Room database and RoomOfflineStore implement it.
 */
package com.sky.core.player.sdk.db

interface OfflineInfoStore {
    companion object
    val offlineInfoDao: OfflineInfoDao
}
