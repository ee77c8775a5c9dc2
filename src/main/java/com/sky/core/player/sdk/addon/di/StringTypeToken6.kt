package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String. Same type as the other StringTypeToken classes.
 */
class StringTypeToken6 : TypeReference<String>()
