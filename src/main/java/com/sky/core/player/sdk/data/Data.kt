/*
 * Serializable holder for an optional moment identifier, null by default.
 */
package com.sky.core.player.sdk.data

import kotlinx.serialization.Serializable

@Serializable
data class Data (
    val momentId: String? = null,
)
