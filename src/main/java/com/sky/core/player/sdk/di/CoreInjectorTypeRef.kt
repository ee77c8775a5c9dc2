/*
 * Kodein type token for CoreInjector that delegates to generic<CoreInjector>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class CoreInjectorTypeRef : TypeToken<CoreInjector> by generic<CoreInjector>() {}
