/*
 * Mutable data holder pairing an optional id with a click-through URL.
 */
package com.sky.core.player.addon.common.ads

data class ClickThrough(var id: String? = null, var url: String? = null)
