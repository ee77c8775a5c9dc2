package com.sky.core.player.sdk.di

import org.kodein.a.i

/**
 * Type argument is the boxed Long, so the value can never be null.
 */
class LongKey : i<Long>()
