/*
 * Moshi model for a JSON object holding one float field, duration.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DurationData(
    @Json(name = "duration")
    val duration: Float
)
