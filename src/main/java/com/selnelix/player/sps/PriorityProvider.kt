/*
 * Supplies an integer priority that may be null.
 */
package com.selnelix.player.sps

interface PriorityProvider {
    fun getPriority(): Int?
}
