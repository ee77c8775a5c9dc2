/*
 * Serializable advert record with a required asset id and optional cue data that defaults to null.
 */
package com.sky.core.player.sdk.addon.scte35Parser.data

import kotlinx.serialization.Serializable

@Serializable
data class SCTE35AdvertData(
    val assetId: String,
    val cueData: PodbusterCueData? = null
)
