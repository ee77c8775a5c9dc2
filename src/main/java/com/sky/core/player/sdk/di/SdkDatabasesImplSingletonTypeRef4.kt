/*
 * Kodein type token for SdkDatabasesImpl that delegates to generic<SdkDatabasesImpl>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.db.SdkDatabasesImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SdkDatabasesImplSingletonTypeRef4 : TypeToken<SdkDatabasesImpl> by generic<SdkDatabasesImpl>()
