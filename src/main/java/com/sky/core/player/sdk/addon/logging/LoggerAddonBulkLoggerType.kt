/*
 * Kodein type token for BulkLogger, built by delegating to generic's token.
 */
package com.sky.core.player.sdk.addon.logging

import com.sky.core.player.sdk.logging.BulkLogger
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class LoggerAddonBulkLoggerType : TypeToken<BulkLogger> by generic<BulkLogger>()
