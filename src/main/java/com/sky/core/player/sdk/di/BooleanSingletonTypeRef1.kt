package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures Boolean as a Kodein type token for singleton bindings.
 */
class BooleanSingletonTypeRef1 : TypeReference<Boolean>()
