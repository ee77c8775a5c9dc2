package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Plain String again, identical in type to StringToken and UrlToken.
 */
class TokenValueToken : TypeReference<String>()
