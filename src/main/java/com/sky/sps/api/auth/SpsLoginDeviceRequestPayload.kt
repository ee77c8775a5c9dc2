/*
 * Gson request body describing the device, mapping Kotlin names to the JSON keys type, platform,
 * id and drmDeviceId.
 */
package com.sky.sps.api.auth

import com.google.gson.annotations.SerializedName

data class SpsLoginDeviceRequestPayload(
    @SerializedName("type")
    val deviceType: String,
    @SerializedName("platform")
    val devicePlatform: String,
    @SerializedName("id")
    val deviceId: String,
    @SerializedName("drmDeviceId")
    val drmDeviceId: String
)
