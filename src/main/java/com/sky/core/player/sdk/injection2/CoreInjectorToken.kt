/*
 * Kodein type token for CoreInjector, so that bindings can name that class.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class CoreInjectorToken : TypeToken<CoreInjector> by generic<CoreInjector>()
