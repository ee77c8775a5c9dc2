package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.db.OfflineStoreBase
import org.kodein.type.TypeReference

/**
 * Subclassing keeps OfflineStoreBase at runtime, so Kodein can key bindings on it.
 */
class DatabaseEntryToken : TypeReference<OfflineStoreBase>()
