package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Captures String, identical to StringType despite the different class name.
 */
class SecondaryStringType : TypeReference<String>()
