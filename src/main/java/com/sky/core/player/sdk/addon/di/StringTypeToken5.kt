package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String, identical in type to StringTypeToken1 through StringTypeToken4.
 */
class StringTypeToken5 : TypeReference<String>()
