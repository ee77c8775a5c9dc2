/*
 * Kodein type token for the OfflineStoreImpl class, delegating to generic<OfflineStoreImpl>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.db.OfflineStoreImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DatabaseHandleToken : TypeToken<OfflineStoreImpl> by generic<OfflineStoreImpl>()
