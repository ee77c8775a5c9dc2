/*
 * Kodein type token for AdPositionCalculator, delegating to generic so the type argument is kept
 * at runtime.
 */
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
internal class AdPositionCalculatorTypeRef internal constructor() : TypeToken<AdPositionCalculator> by generic<AdPositionCalculator>()
