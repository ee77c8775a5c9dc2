package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String. Its type is identical to the other StringTypeToken classes.
 */
class StringTypeToken3 : TypeReference<String>()
