/*
 * Kodein type token for BulkLogger, keying its binding by exact type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.logging.BulkLogger
import org.kodein.type.TypeToken
import org.kodein.type.generic

class BulkLoggerTypeRef : TypeToken<BulkLogger> by generic<BulkLogger>()
