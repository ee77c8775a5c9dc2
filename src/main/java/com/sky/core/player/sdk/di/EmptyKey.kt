/*
 * Kodein type token for BufferingTimer, built by delegating to generic<BufferingTimer>().
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class EmptyKey: TypeToken<BufferingTimer> by generic<BufferingTimer>()
