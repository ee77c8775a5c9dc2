/*
 * Translates enum values between the player SDK's own types and the SPS play request and response
 * types, in both directions, through stateless extension functions. Outgoing values such as codec,
 * maximum format, journey context and colour spaces become SPS types. Incoming values such as
 * tracking type, codecs, colour space and ad flags become OVP types. Colour space goes through two
 * stages: an SPS value first becomes an OVP.ColorSpace, and that may become a SupportedColorSpace
 * or be dropped.
 */
package com.sky.core.player.sdk.ovpService

import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.VideoCodecType
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.sps.api.play.payload.AdInstructions
import com.sky.sps.api.play.payload.NielsonTrackingType
import com.sky.sps.api.play.payload.SpsACodec
import com.sky.sps.api.play.payload.SpsColorSpace
import com.sky.sps.api.play.payload.SpsMaxVideoFormat
import com.sky.sps.api.play.payload.SpsVCodec
import com.sky.sps.network.header.SpsJourneyContext

fun VideoCodecType.toSpsVideoCodec(): SpsVCodec =
    when (this) {
        VideoCodecType.VIDEO_H265 -> {
            SpsVCodec.H265
        }

        VideoCodecType.VIDEO_H264 -> {
            SpsVCodec.H264
        }
    }

fun MaxVideoFormat.toSpsMaxVideoFormat(): SpsMaxVideoFormat =
    when (this) {
        MaxVideoFormat.SD_FORMAT -> {
            SpsMaxVideoFormat.SD
        }

        MaxVideoFormat.HD_FORMAT -> {
            SpsMaxVideoFormat.HD
        }

        MaxVideoFormat.UHD_FORMAT -> {
            SpsMaxVideoFormat.UHD
        }
    }

fun JourneyContext?.toSpsJourneyContext(): SpsJourneyContext? =
    if (this == null) {
        null
    } else {
        // Matches by constant name, so valueOf throws IllegalArgumentException if
        // SpsJourneyContext lacks a constant with the same name.
        SpsJourneyContext.valueOf(this.name)
    }

fun NielsonTrackingType.toCvsdkNielsenTrackingType(): OVP.NielsenTrackingType {
    return when (this) {
        NielsonTrackingType.DTVR -> {
            OVP.NielsenTrackingType.DTVR
        }

        NielsonTrackingType.DCR -> {
            OVP.NielsenTrackingType.DCR
        }

        // NOT_REQUIRED becomes None rather than a value of the same name.
        NielsonTrackingType.NOT_REQUIRED -> {
            OVP.NielsenTrackingType.None
        }
    }
}

fun SpsVCodec.toCvsdkVideoCodec(): OVP.VideoCodec {
    return when (this) {
        SpsVCodec.H265 -> {
            OVP.VideoCodec.H265
        }

        SpsVCodec.H264 -> {
            OVP.VideoCodec.H264
        }

        SpsVCodec.WMV -> {
            OVP.VideoCodec.WMV
        }

        // VC1 has no OVP counterpart and is reported as Unknown.
        SpsVCodec.VC1 -> {
            OVP.VideoCodec.Unknown
        }
    }
}

/**
 * The else branch catches any other OVP value, such as Unknown, and returns null, so only the
 * three listed spaces produce a result.
 */
fun OVP.ColorSpace?.toCvsdkColorSpace(): SupportedColorSpace? {
    return when (this) {
        null -> {
            null
        }
        OVP.ColorSpace.DolbyVision -> {
            SupportedColorSpace.DOLBY_VISION
        }
        OVP.ColorSpace.HDR10 -> {
            SupportedColorSpace.HDR_10
        }
        OVP.ColorSpace.SDR -> {
            SupportedColorSpace.SDR
        }
        else -> {
            null
        }
    }
}

/**
 * mapNotNull drops entries with no supported equivalent and keeps the order of the rest, so [SDR,
 * Unknown, HDR10] becomes [SDR, HDR_10].
 */
fun List<OVP.ColorSpace>.toCvsdkColorSpaces(): List<SupportedColorSpace> = this.mapNotNull { it.toCvsdkColorSpace() }

fun AdInstructions.toCvsdkAdInstructions(): OVP.AdInstructions2 {
    return OVP.AdInstructions2(daiPreRollEnabled, daiMidRollEnabled)
}

/**
 * A null receiver, or any other SPS value, falls into else and yields Unknown, so this never
 * returns null.
 */
fun SpsColorSpace?.toCvsdkColorSpace(): OVP.ColorSpace {
    return when (this) {
        SpsColorSpace.DOLBYVISION -> {
            OVP.ColorSpace.DolbyVision
        }
        SpsColorSpace.HDR10 -> {
            OVP.ColorSpace.HDR10
        }
        SpsColorSpace.SDR -> {
            OVP.ColorSpace.SDR
        }
        else -> {
            OVP.ColorSpace.Unknown
        }
    }
}

fun SpsACodec.toCvsdkAudioCodec(): OVP.AudioCodec {
    return when (this) {
        SpsACodec.EAC3 -> {
            OVP.AudioCodec.EAC3
        }
        SpsACodec.WMA -> {
            // WMA maps to the OVP constant WMA9.
            OVP.AudioCodec.WMA9
        }
        SpsACodec.AAC -> {
            OVP.AudioCodec.AAC
        }
    }
}

/**
 * Sorts by ascending priority before mapping, so the result follows priority rather than input
 * order; sortedBy is stable, so entries with equal priority keep their input order.
 */
fun List<SupportedColorSpace>.toSpsColorSpaces(): List<SpsColorSpace> = this.sortedBy { it.priority }.map { it.toSpsColorSpace() }

fun SupportedColorSpace.toSpsColorSpace(): SpsColorSpace {
    return when (this) {
        SupportedColorSpace.SDR -> {
            SpsColorSpace.SDR
        }
        SupportedColorSpace.HDR_10 -> {
            SpsColorSpace.HDR10
        }
        SupportedColorSpace.DOLBY_VISION -> {
            SpsColorSpace.DOLBYVISION
        }
    }
}
