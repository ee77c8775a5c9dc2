package com.sky.sps.api.play.preview

import com.sky.sps.api.common.SpsBaseResponsePayload
import com.sky.sps.api.common.payload.SpsBaseFormatPayload
import com.sky.sps.api.common.payload.SpsTokenEndpointPayload

import com.google.gson.annotations.SerializedName

/**
 * Only contentId is required and rating defaults to null. The base payload is typed with format
 * and token endpoint payloads.
 */
class SpsPreviewResponsePayload(
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("rating")
    val rating: String? = null
) : SpsBaseResponsePayload<SpsBaseFormatPayload, SpsTokenEndpointPayload>()
