/*
 * Builds the Room offline database and wraps its two DAOs. Each write or clear goes to Room first
 * and is then broadcast to registered observers with the database name, table and affected key.
 * Reads pass straight through and send no notification. When an observer registers, it is first
 * told about any databases the destructive migration callback reports as destroyed, and then joins
 * the list that receives change notifications.
 */
package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.Room

class SdkDatabasesImpl(
    applicationContext: Context,
) : SdkDatabases() {

    /**
     * Holds observers in registration order without de-duplication, so adding the same observer
     * twice makes it receive each change twice.
     */
    private val observables = mutableListOf<DatabaseObservable>()

    /**
     * This one instance is given to the Room builder and is also read in
     * registerDatabaseObservable, so observers that register late still learn of wipes that
     * already happened.
     */
    private val destructiveMigrationCallback = DestructiveMigrationCallback()

    override val offlineDb: OfflineInfoDatabase = object : OfflineInfoDatabase {

        val db: AbstractOfflineInfoDatabase = Room.databaseBuilder(
            applicationContext,
            AbstractOfflineInfoDatabase::class.java,
            "offline.db"
        )
            .addMigrations(
                AbstractOfflineInfoDatabase.UPGRADE_1_2.apply {
                    // The context is set on the shared migration object inside the builder chain,
                    // before Room can run that migration.
                    this.context = applicationContext
                },
                AbstractOfflineInfoDatabase.DOWNGRADE_2_1,
                AbstractOfflineInfoDatabase.UPGRADE_2_3.apply {
                    this.context = applicationContext
                },
                AbstractOfflineInfoDatabase.DOWNGRADE_3_2
            )
            .fallbackToDestructiveMigrationOnDowngrade()
            .addCallback(destructiveMigrationCallback)
            .build()

        override fun offlineInfoDao(): OfflineInfoDao = object : OfflineInfoDao {

            override fun all(): List<OfflineInfo> = db.offlineInfoDao().all()

            override fun createOrUpdate(info: OfflineInfo) {
                db.offlineInfoDao().createOrUpdate(info)
                // Observers are notified only after the Room call returns, so a throwing write
                // notifies no one.
                notifyDatabaseChanged("offline.db", "offline", info.contentId)
            }

            override fun delete(info: OfflineInfo) {
                db.offlineInfoDao().delete(info)
                notifyDatabaseChanged("offline.db", "offline", info.contentId)
            }

            override fun clear() {
                db.offlineInfoDao().clear()
                // A null key means the whole table changed rather than a single row.
                notifyDatabaseChanged("offline.db", "offline", null)
            }

            override fun get(contentId: String): OfflineInfo? {
                return db.offlineInfoDao().get(contentId)
            }
        }

        override fun offlineStateDao(): OfflineStateDao = object : OfflineStateDao {

            override fun all(): List<OfflineState> = db.offlineStateDao().all()

            override fun createOrUpdate(state: OfflineState) {
                db.offlineStateDao().createOrUpdate(state)
                notifyDatabaseChanged("offline.db", "states", state.id)
            }

            override fun delete(state: OfflineState) {
                db.offlineStateDao().delete(state)
                notifyDatabaseChanged("offline.db", "states", state.id)
            }

            override fun clear() {
                db.offlineStateDao().clear()
                notifyDatabaseChanged("offline.db", "states", null)
            }

            override fun get(id: String): OfflineState? {
                return db.offlineStateDao().get(id)
            }
        }
    }

    override fun registerDatabaseObservable(observable: DatabaseObservable) {
        // Tell the new observer about databases already wiped by destructive migrations
        val migratedDbs = destructiveMigrationCallback.destroyedDatabases()
        migratedDbs.forEach { dbName ->
            observable.onDestructiveDatabaseMigration(dbName)
        }
        observables.add(observable)
    }

    override fun unregisterDatabaseObservable(observable: DatabaseObservable) {
        observables.remove(observable)
    }

    private fun notifyDatabaseChanged(
        databaseName: String,
        table: String,
        key: String?,
    ) {
        // Observers are called synchronously on whichever thread performed the write.
        observables.forEach { observable ->
            observable.onDatabaseChanged(databaseName, table, key)
        }
    }
}
