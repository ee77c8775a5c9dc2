package com.sky.sps.api.play.preview

import com.sky.sps.api.common.SpsBaseResponsePayload
import com.sky.sps.api.common.payload.SpsBaseFormatPayload
import com.sky.sps.api.common.payload.SpsTokenEndpointPayload

import y3.c_2

/**
 * Only contentId is required and rating defaults to null. The base payload is typed with format
 * and token endpoint payloads.
 */
class SpsPreviewResponsePayload(
    @c_2("contentId")
    val contentId: String,
    @c_2("rating")
    val rating: String? = null
) : SpsBaseResponsePayload<SpsBaseFormatPayload, SpsTokenEndpointPayload>()
