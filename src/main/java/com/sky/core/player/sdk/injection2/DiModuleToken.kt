package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Captures DependencyInjector from this package, distinct from the DIAware tokens.
 */
class DiModuleToken : TypeReference<DependencyInjector>()
