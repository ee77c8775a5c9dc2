/*
 * Holds a Moshi link model: href and type must be present, and pinProtected is false when missing.
 */
package com.dortano.feature.profiles.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class AllPersonasEntity {
    @JsonClass(generateAdapter = true)
    data class LinkEntity(
        @Json(name = "href")
        val href: String,
        @Json(name = "type")
        val type: String,
        @Json(name = "pinProtected")
        val pinProtected: Boolean = false
    )
}
