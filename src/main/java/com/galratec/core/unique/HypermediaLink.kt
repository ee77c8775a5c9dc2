/*
 * Holds a link as a required href string plus a required HypermediaLinkType, both read and written
 * by HypermediaLinkJsonAdapter.
 */
package com.galratec.core.unique

import model.HypermediaLinkType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HypermediaLink(
    @Json(name = "href")
    val href: String,
    @Json(name = "type")
    val type: HypermediaLinkType
)
