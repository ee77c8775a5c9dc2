/*
 * Pairs a tracking URL with an event kind and an activation flag that starts false.
 */
package com.sky.core.player.addon.common.ads

data class Tracking(
    var url: String? = null,
    var eventType: EventType? = null,
    var isActivated: Boolean = false
)
