package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Subclassing captures Boolean as a runtime-readable type argument for Kodein.
 */
class BooleanToken : TypeReference<Boolean>()
