/*
 * Turns playback throwables into short string codes and readable messages for error reporting.
 * getErrorCodeFromException is the single code table. getMappedErrorCodeFromException joins an
 * exception's code with its direct cause's code. getErrorMessage uses the same table, through
 * isKnownException, to choose between the internal message and toString. The object holds no
 * state, so calls need no particular order.
 */
package com.sky.core.player.sdk.common

import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmException
import android.media.NotProvisionedException
import android.media.ResourceBusyException

import com.comcast.helio.player.error.LivePrerollStalledException
import com.comcast.helio.player.error.MainContentStalledException
import com.google.android.exoplayer2.ExoTimeoutException
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.dash.DashManifestStaleException
import com.google.android.exoplayer2.text.SubtitleDecoderException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.Loader
import com.google.android.exoplayer2.util.GlUtil
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import com.sky.core.player.sdk.exception.BufferingTimeoutException
import com.sky.core.player.sdk.exception.TestPlaybackException
import com.sky.core.player.sdk.exception.getInternalMessage

import ij.ConfigValues

import java.io.EOFException

import org.xmlpull.v1.XmlPullParserException

object HelioErrorCodeMapping {
    /**
     * For a type in the code table, the direct cause's internal message is preferred. Anything
     * that maps to UPE is described by toString instead.
     */
    fun getErrorMessage(exception: Throwable) =
        if (isKnownException(exception)) {
            // Falls back to the exception's own internal message when there is no cause or the
            // cause yields null.
            exception.cause?.getInternalMessage() ?: exception.getInternalMessage()
        } else {
            exception.toString()
        }

    /**
     * Only one level of cause is used. An HttpDataSourceException wrapping an EOFException gives
     * "EHDS", then a separator character computed at runtime from ConfigValues.seed(), then
     * "JEOF". A deeper cause is ignored, and with no cause the result is just "EHDS".
     */
    fun getMappedErrorCodeFromException(exception: Throwable): String =
        getErrorCodeFromException(exception).let { errorCode ->
            exception.cause?.let {
                "$errorCode${(ConfigValues.seed() xor (0xc571419 xor 0x17224d0a)).toChar()}${getErrorCodeFromException(it)}"
            } ?: run {
                errorCode
            }
        }

    /**
     * The first matching branch wins, so a subclass must sit above its superclass.
     * MediaCodecVideoDecoderException comes before MediaCodecDecoderException, and
     * InvalidResponseCodeException before HttpDataSourceException, so each gets its own code.
     * Anything unmatched becomes "UPE".
     */
    private fun getErrorCodeFromException(exception: Throwable) =
        when (exception) {
            is MediaCodec.CodecException -> "AMCO"
            is MediaDrm.MediaDrmStateException -> "AMD"
            is ResourceBusyException -> "ARB"
            is IllegalStateException -> "JIS"
            is NullPointerException -> "JNP"
            is IllegalAccessError -> "JIAC"
            is MediaCodec.CryptoException -> "AMCR"
            is NotProvisionedException -> "ANP"
            is MediaDrmException,
            is MediaCodecRenderer.DecoderInitializationException,
            -> "EDI"
            is DrmSession.DrmSessionException -> "EDS"
            is HttpDataSource.InvalidResponseCodeException -> "EIRC"
            is HttpDataSource.HttpDataSourceException -> "EHDS"
            is AudioSink.InitializationException -> "ASI"
            is Loader.UnexpectedLoaderException -> "EULE"
            is ParserException -> "EPEC"
            is AudioSink.WriteException -> "EASW"
            is DashManifestStaleException -> "EDMS"
            is BehindLiveWindowException -> "EBLW"
            is XmlPullParserException -> "XPP"
            is SubtitleDecoderException -> "ESDE"
            is GlUtil.GlException -> "EESTG"
            is EOFException -> "JEOF"
            is ArrayIndexOutOfBoundsException -> "JAOB"
            is IllegalArgumentException -> "JIAR"
            is MainContentStalledException -> "MCS"
            is LivePrerollStalledException -> "LPS"
            is MediaCodecVideoDecoderException -> "EMCVD"
            is ExoTimeoutException -> "ETE"
            is MediaCodecDecoderException -> "EMCD"
            is BufferingTimeoutException -> "BLC"
            is TestPlaybackException -> "TEST"
            else -> "UPE"
        }

    /**
     * UPE is the catch-all code, so any exception matched by a specific branch counts as known.
     */
    private fun isKnownException(exception: Throwable) = getErrorCodeFromException(exception) != "UPE"
}
