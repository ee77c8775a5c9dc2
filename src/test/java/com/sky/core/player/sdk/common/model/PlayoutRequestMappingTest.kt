/*
 * Maps a VOD playout response to the add-ons' common request with toCommon and back with toBase,
 * then compares the result field by field. The round trip keeps the session, protection, format,
 * bookmark and content id. A CDN's null ads URL comes back as an empty string.
 */
package com.sky.core.player.sdk.common.model

import android.app.Application
import com.sky.core.player.addon.common.playback.ContentType
import com.sky.core.player.addon.common.playback.DrmSystem
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.OvpSessionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A playout response handed to the add-ons as their request form and back keeps its session, CDNs, DRM data and bookmark. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayoutRequestMappingTest {

    @Test
    fun vodResponseSurvivesTheTripThroughTheAddonRequest() {
        val response = VodPlayoutResponse(
            session = PlaybackModels.StreamSession.OriginalSession("https://cdn-a/stream.mpd", "https://ads"),
            protection = PlaybackModels.Protection(DrmType.Widevine, "asset-1", licenceToken = "token-1", userId = "user-1"),
            asset = PlaybackModels.Asset(
                listOf(PlaybackModels.Cdn("https://cdn-a/stream.mpd", adsUrl = null, name = "A", priority = 1)),
                PlaybackModels.Capabilities("DASH", "WIDEVINE")
            ),
            bookmark = PlaybackModels.Bookmark2(42_000L),
            contentId = "content-1"
        )

        // The VOD playback type maps to the common Vod content type, and Widevine DRM maps to the
        // common Widevine system.
        val request = response.toCommon(PlaybackType.VOD)
        assertEquals(ContentType.Vod, request.playbackType)
        assertEquals(DrmSystem.Widevine, request.protection?.type)

        // toBase takes the session item and returns the base type; for a VOD item the cast to
        // VodPlayoutResponse holds.
        val back = request.toBase(OvpSessionItem("content-1", PlaybackType.VOD)) as VodPlayoutResponse
        assertEquals(response.session, back.session)
        assertEquals(response.protection, back.protection)
        // Only the endpoint changes: a null adsUrl goes in and an empty string comes out, so
        // comparing the whole asset would fail.
        assertEquals(listOf(PlaybackModels.Cdn("https://cdn-a/stream.mpd", adsUrl = "", name = "A", priority = 1)), back.asset?.endpoints)
        assertEquals(response.asset?.format, back.asset?.format)
        assertEquals(response.bookmark, back.bookmark)
        assertEquals("content-1", back.contentId)
    }
}
