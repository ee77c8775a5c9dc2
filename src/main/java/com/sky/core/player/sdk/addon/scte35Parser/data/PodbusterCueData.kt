/*
 * Serializable record pairing a cue type with a single key and value string.
 */
package com.sky.core.player.sdk.addon.scte35Parser.data

import kotlinx.serialization.Serializable

@Serializable
data class PodbusterCueData(val cueType: String, val key: String, val value: String)
