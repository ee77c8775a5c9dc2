package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures Boolean as a Kodein type token for binding lookups.
 */
class BooleanBindTypeRef1 : TypeReference<Boolean>()
