/*
 * Device capabilities with defaults: HDCP off, H264 codec, HD maximum video format and an SDR-only
 * colour space list.
 */
package com.sky.sps.client

import com.sky.sps.api.play.payload.SpsColorSpace
import com.sky.sps.api.play.payload.SpsMaxVideoFormat
import com.sky.sps.api.play.payload.SpsVCodec

/**
 * Fields are var, so callers can change one capability after creating the object.
 */
data class DeviceParams(
    var hdcpEnabled: Boolean = false,
    var videoCodec: SpsVCodec = SpsVCodec.H264,
    var maxVideoFormat: SpsMaxVideoFormat = SpsMaxVideoFormat.HD,
    var colorSpace: List<SpsColorSpace> = listOf(SpsColorSpace.SDR)
)
