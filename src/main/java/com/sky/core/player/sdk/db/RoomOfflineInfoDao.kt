/*
 * Delegates to the database's DAO; each save then notifies the owner's listeners with offline.db,
 * the offline table and the row's contentId.
 */
package com.sky.core.player.sdk.db

internal class RoomOfflineInfoDao(
    internal val store: RoomOfflineStore
) : OfflineInfoDao {

    override fun findByContentId(contentId: String): OfflineInfo? {
        return store.database.offlineInfoDao.findByContentId(contentId)
    }

    override fun save(info: OfflineInfo) {
        store.database.offlineInfoDao.save(info)
        store.owner.notifyListeners("offline.db", "offline", info.contentId)
    }

}
