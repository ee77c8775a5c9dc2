/*
 * Kodein type token for SdkDatabases that delegates to generic<SdkDatabases>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.db.SdkDatabases
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SdkDatabasesBindTypeRef8 : TypeToken<SdkDatabases> by generic<SdkDatabases>()
