package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String as the key type, the same as the other StringTypeToken classes.
 */
class StringTypeToken1 : TypeReference<String>()
