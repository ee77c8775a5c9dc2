/*
 * Moshi model; errorType is null when the JSON omits it or holds null.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorData(
    @Json(name = "errorType")
    val errorType: String?
)
