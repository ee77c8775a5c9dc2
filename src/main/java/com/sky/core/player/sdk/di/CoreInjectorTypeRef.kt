package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

/**
 * Captures CoreInjector as a Kodein type token for binding lookups.
 */
class CoreInjectorTypeRef : TypeReference<CoreInjector>() {}
