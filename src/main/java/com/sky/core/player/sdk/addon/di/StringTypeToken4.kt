package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * Captures String. Its type matches the other StringTypeToken classes exactly.
 */
class StringTypeToken4 : TypeReference<String>()
