package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String, identical in type to the other StringTypeToken classes.
 */
class StringTypeToken7 : TypeReference<String>()
