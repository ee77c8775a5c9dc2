package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Plain String like StringToken, so it cannot by itself separate a binding.
 */
class ApiKeyToken : TypeReference<String>()
