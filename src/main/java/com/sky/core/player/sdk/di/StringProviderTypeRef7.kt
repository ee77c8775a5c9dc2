package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures String as a Kodein type token for provider bindings.
 */
class StringProviderTypeRef7 : TypeReference<String>() {}
