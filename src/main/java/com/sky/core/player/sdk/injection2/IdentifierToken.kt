package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Plain String capture, the same lookup type as StringToken.
 */
class IdentifierToken : TypeReference<String>()
