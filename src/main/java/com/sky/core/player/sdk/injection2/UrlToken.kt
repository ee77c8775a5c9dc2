package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Another plain String capture; the name does not change the binding key.
 */
class UrlToken : TypeReference<String>()
