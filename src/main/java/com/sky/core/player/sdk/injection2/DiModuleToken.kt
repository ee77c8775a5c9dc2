/*
 * Kodein type token for DependencyInjector from this package, delegating to generic().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class DiModuleToken : TypeToken<DependencyInjector> by generic<DependencyInjector>()
