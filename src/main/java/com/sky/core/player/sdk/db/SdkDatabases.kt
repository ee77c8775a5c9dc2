package com.sky.core.player.sdk.db

/**
 * Implementations supply the database and accept observables through subscribe.
 */
internal abstract class SdkDatabases {
    abstract fun subscribe(observable: Observable)

    abstract val database: Database
}
