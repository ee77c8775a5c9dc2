/*
 * Holds one linear channel's service key, name and two image URLs.
 */
package com.selnelix.domain.model2

import java.io.Serializable

data class HdStreamFormatLinear(
    val serviceKey: String,
    val channelName: String,
    val channelImageUrl: String,
    val channelImageUrlAlt: String
): Serializable
