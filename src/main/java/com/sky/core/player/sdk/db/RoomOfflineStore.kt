/*
 * Builds the offline.db Room database and hands out DAOs that add change notification.
 */
package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.Room

internal class RoomOfflineStore(
    internal val owner: OfflineStoreImpl,
    private val context: Context
) : OfflineInfoStore {

    /**
     * The upgrade migration gets its context before build so it can delete a leftover file;
     * downgrades with no path recreate the tables and fire the owner's callback.
     */
    internal val database: AbstractOfflineInfoDatabase =
        Room.databaseBuilder(context, AbstractOfflineInfoDatabase::class.java, "offline.db")
            .addMigrations(
            AbstractOfflineInfoDatabase.upgradeMigration
                    .also { it.context = context },
            AbstractOfflineInfoDatabase.downgradeMigration,
            )
            .fallbackToDestructiveMigrationOnDowngrade()
            .addCallback(owner.destructiveCallback)
            .build()

    /**
     * A getter, so each access builds a fresh wrapper.
     */
    override val offlineInfoDao: OfflineInfoDao
        get() = createDao()

    fun createDao(): RoomOfflineInfoDao {
        return RoomOfflineInfoDao(this)
    }

}
