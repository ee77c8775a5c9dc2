/*
 * Holds one name/value pair, both optional and null by default.
 */
package com.sky.core.player.addon.common.ads

data class CreativeParameter(
    val name: String? = null,
    val value: String? = null
)
