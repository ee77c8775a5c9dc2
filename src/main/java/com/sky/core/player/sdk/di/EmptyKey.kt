package com.sky.core.player.sdk.di

import org.kodein.a.i

/**
 * Type argument is BufferingTimer, whatever the class name might suggest.
 */
class EmptyKey: i<BufferingTimer>()
