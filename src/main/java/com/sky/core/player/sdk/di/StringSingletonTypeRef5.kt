package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures String as a Kodein type token for singleton bindings.
 */
class StringSingletonTypeRef5 : TypeReference<String>()
