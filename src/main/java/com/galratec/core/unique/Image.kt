/*
 * Holds one image reference whose type, url, area and render hint may each be absent, so a partial
 * or empty JSON object still yields an Image.
 */
package com.galratec.core.unique

import model.ImageArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "type")
    val type: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "area")
    val area: ImageArea?,
    @Json(name = "renderHint")
    val renderHint: RenderHint?
)
