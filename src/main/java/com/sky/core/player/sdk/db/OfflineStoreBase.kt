/*
 * Abstract holder of an OfflineInfoStore; OfflineStoreImpl supplies the Room-backed one.
 */
package com.sky.core.player.sdk.db

abstract class OfflineStoreBase {
    abstract val store: OfflineInfoStore
}
