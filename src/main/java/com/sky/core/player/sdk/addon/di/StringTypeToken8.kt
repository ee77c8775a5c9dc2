package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String. Same type as StringTypeToken1 through StringTypeToken7.
 */
class StringTypeToken8 : TypeReference<String>()
