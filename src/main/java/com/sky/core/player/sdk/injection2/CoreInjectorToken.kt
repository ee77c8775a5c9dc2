package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Concrete CoreInjector type, a separate key from the DIAware tokens.
 */
class CoreInjectorToken : TypeReference<CoreInjector>()
