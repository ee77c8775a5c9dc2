package com.sky.core.player.sdk.di

import org.kodein.a.i

/**
 * Type argument is Timeline, whatever the class name might suggest.
 */
class UnitKey : i<Timeline>()
