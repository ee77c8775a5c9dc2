package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Captures String, the same type SecondaryStringType captures.
 */
class StringType : TypeReference<String>()
