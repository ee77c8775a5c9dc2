/*
 * Classifies playback exceptions and converts format values between SDK and player library types.
 * isFatal and isRecoverable each test an exception against fixed exception classes through
 * isOrContainsException, while the text-track mapper and stream-format parser are separate one-way
 * conversions.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.model.PlaybackModels

import android.media.MediaCodec
import com.comcast.helio.player.error.MainContentStalledException
import com.comcast.helio.track.TextTrackFormatType
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.exception.BufferingTimeoutException
import com.sky.core.player.sdk.exception.TestPlaybackException
import com.sky.core.player.sdk.exception.isOrContainsException

/**
 * Matching any one of these seven classes makes the exception fatal; the checks run in order and
 * stop at the first match.
 */
private fun Exception.isFatal() = isOrContainsException(DrmSession.DrmSessionException::class.java) ||
        isOrContainsException(MediaCodec.CryptoException::class.java) ||
        isOrContainsException(IllegalArgumentException::class.java) ||
        isOrContainsException(IllegalStateException::class.java) ||
        isOrContainsException(MainContentStalledException::class.java) ||
        isOrContainsException(BufferingTimeoutException::class.java) ||
        isOrContainsException(TestPlaybackException::class.java)

/**
 * Only BehindLiveWindowException is checked here, so an exception could satisfy both this and
 * isFatal.
 */
private fun Exception.isRecoverable() = isOrContainsException(BehindLiveWindowException::class.java)

/**
 * A null receiver and any SDK format other than WEBVTT or CEA both fall to else and give null.
 */
private fun com.sky.core.player.sdk.common.TextTrackFormatType?.toHelioTextTrackFormatType() = when(this) {
    com.sky.core.player.sdk.common.TextTrackFormatType.WEBVTT -> com.comcast.helio.track.TextTrackFormatType.WebVTT
    com.sky.core.player.sdk.common.TextTrackFormatType.CEA -> com.comcast.helio.track.TextTrackFormatType.CEA
    else -> null
}

/**
 * valueOf is case-sensitive and throws IllegalArgumentException when the string matches no
 * StreamFormat constant name.
 */
fun String.toOvpTransport() = PlaybackModels.StreamFormat.valueOf(this)
