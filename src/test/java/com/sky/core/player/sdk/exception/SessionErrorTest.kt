/*
 * Builds one error of each SessionError kind (HTTP, OVP, player and DRM) through the common
 * interface. It checks each one's errorCode and the fields of the common player error it converts
 * to.
 */
package com.sky.core.player.sdk.exception

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A session's error reaches the add-ons as one common player error, whatever its kind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionErrorTest {

    @Test
    fun eachKindOfSessionErrorBecomesItsCommonPlayerError() {
        val http: SessionError = PlayerHttpError(404, "HTTP_404:PLAYER")
        val httpCommon = http.toCommonPlayerError()
        // errorCode is the HTTP status as text. The common error's code is the string given to the
        // constructor, and an HTTP error converts as fatal.
        assertEquals("404", http.errorCode)
        assertEquals("HTTP_404:PLAYER", httpCommon.code)
        assertTrue(httpCommon.isFatal)

        val ovp: SessionError = OvpException("500", "Server error", 503)
        // The OVP code "500" gains ":OEC" in errorCode. The message is " - " + text + " (" +
        // status + ")", giving " - Server error (503)".
        assertEquals("500:OEC", ovp.errorCode)
        assertEquals("500:OEC", ovp.toCommonPlayerError().code)
        assertEquals(" - Server error (503)", ovp.toCommonPlayerError().message)

        val player = PlayerError("PLAYER_1", "Decoder failed", isFatal = false)
        assertEquals("PLAYER_1", (player as SessionError).errorCode)
        // A PlayerError converts to the commonPlayerError it already holds.
        assertEquals(player.commonPlayerError, player.toCommonPlayerError())

        val drm: SessionError = PlaybackDrmError("DRM_7", 42)
        assertEquals("DRM_7", drm.toCommonPlayerError().code)
        // The numeric DRM status 42 becomes the extendedStatus string "42".
        assertEquals("42", drm.toCommonPlayerError().extendedStatus)
    }
}
