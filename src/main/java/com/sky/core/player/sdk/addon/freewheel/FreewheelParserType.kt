/*
 * Kodein type token for FreewheelParser, with every TypeToken call delegated to generic's reified
 * token.
 */
package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.sdk.addon.freewheel.parser.FreewheelParser
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class FreewheelParserType : TypeToken<FreewheelParser> by generic<FreewheelParser>()
