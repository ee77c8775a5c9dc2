package com.sky.sps.api.play.preview

import com.sky.sps.api.common.SpsBaseTokenResponsePayload
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload
import com.sky.sps.api.common.payload.SpsBaseProtectionPayload

import com.google.gson.annotations.SerializedName

/**
 * Only contentId is required and rating defaults to null. The base payload is typed with the protection
 * and endpoint payloads.
 */
class SpsPreviewResponsePayload(
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("rating")
    val rating: String? = null
) : SpsBaseTokenResponsePayload<SpsBaseProtectionPayload, SpsBaseEndpointPayload>()
