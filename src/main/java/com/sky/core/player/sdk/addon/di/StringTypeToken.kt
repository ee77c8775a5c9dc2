package com.sky.core.player.sdk.addon.di

import org.kodein.type.TypeReference

/**
 * The subclass keeps String as a runtime type for Kodein binding and lookup.
 */
class StringTypeToken : TypeReference<String>()
