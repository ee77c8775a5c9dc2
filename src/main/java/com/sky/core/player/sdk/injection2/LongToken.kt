package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Captures Long; any second Long binding needs a distinct tag.
 */
class LongToken : TypeReference<Long>()
