package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Subclassing keeps String readable at runtime despite generic type erasure.
 */
class StringToken2 : TypeReference<String>()
