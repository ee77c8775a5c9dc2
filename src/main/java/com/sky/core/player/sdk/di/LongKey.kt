/*
 * Kodein type token for Long, built by delegating to generic<Long>() here.
 */
package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

class LongKey : TypeToken<Long> by generic<Long>()
