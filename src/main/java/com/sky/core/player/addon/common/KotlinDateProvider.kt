package com.sky.core.player.addon.common

import java.util.Date

/**
 * Hands out the current date, so that add-ons read the clock through the container.
 */
open class KotlinDateProvider {
    open fun now(): Date = Date()
}
