package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures String as a Kodein type token for binding lookups.
 */
class StringBindTypeRef9 : TypeReference<String>()
