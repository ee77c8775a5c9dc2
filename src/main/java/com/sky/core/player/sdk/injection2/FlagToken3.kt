package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Third Boolean capture, identical in type to FlagToken and FlagToken2.
 */
class FlagToken3 : TypeReference<Boolean>()
