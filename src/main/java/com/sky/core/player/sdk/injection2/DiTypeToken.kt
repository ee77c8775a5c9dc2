package com.sky.core.player.sdk.injection2

import org.kodein.di.DIAware
import org.kodein.type.TypeReference

/**
 * Captures the DIAware interface, not CoreInjector or VideoPlayerInjector themselves.
 */
class DiTypeToken : TypeReference<DIAware>()
