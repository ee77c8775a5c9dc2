package com.sky.sps.api.play.preview

import com.sky.sps.api.play.payload.SpsDevice

import y3.c_2

/**
 * The parental control rating is nullable, so a request may leave it unset.
 */
data class SpsGetPreviewRequestPayload(
    @c_2("contentId")
    val contentId: String,
    @c_2("device")
    val device: SpsDevice,
    @c_2("personaParentalControlRating")
    val mPersonaParentalControlRating: Int?
)
