/*
 * Kodein type token for OfflineStoreBase, built by delegating to generic<OfflineStoreBase>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.db.OfflineStoreBase
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DatabaseEntryToken : TypeToken<OfflineStoreBase> by generic<OfflineStoreBase>()
