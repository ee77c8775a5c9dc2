package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps Boolean as a Kodein runtime type key.
 */
internal class BooleanTypeToken : TypeReference<Boolean>()
