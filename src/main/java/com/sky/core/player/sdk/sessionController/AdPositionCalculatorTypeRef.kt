package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Kodein type token for AdPositionCalculator, used as a binding key.
 */
@Suppress("unused")
class AdPositionCalculatorTypeRef internal constructor() : TypeReference<AdPositionCalculator>()
