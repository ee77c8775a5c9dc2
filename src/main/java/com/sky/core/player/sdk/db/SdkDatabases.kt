package com.sky.core.player.sdk.db

/**
 * Implementations supply the database and accept observables through registerDatabaseObservable.
 */
abstract class SdkDatabases {
    abstract fun registerDatabaseObservable(observable: DatabaseObservable)

    abstract fun unregisterDatabaseObservable(observable: DatabaseObservable)

    abstract val offlineDb: OfflineInfoDatabase
}
