package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Subclassing captures Long as a runtime-readable type argument for Kodein.
 */
class LongToken2 : TypeReference<Long>()
