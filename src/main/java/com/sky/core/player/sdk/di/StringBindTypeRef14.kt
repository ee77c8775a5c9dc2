package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures String as a Kodein type token for binding lookups.
 */
class StringBindTypeRef14 : TypeReference<String>()
