/*
 * Gson-mapped request body asking for a preview of one content item on a described device.
 */
package com.sky.sps.api.play.preview

import com.sky.sps.api.play.payload.SpsDevice

import com.google.gson.annotations.SerializedName

/**
 * The persona parental control rating is nullable, so a request may carry none.
 */
data class SpsGetPreviewRequestPayload(
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("device")
    val device: SpsDevice,
    @SerializedName("personaParentalControlRating")
    val mPersonaParentalControlRating: Int?
)
