/*
 * Builds one VOD playout response and checks the params PlaybackParamsMapper.toPlaybackParams
 * derives from it. That response has a DRM block and two CDNs, A and B, with A's URL also used as
 * the session URL.
 */
package com.sky.core.player.sdk.engine

import android.app.Application
import com.sky.core.player.sdk.common.model.PlaybackModels
import com.sky.core.player.sdk.common.model.VodPlayoutResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.playerframework.player.coreplayer.api.player.PlaybackType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A VOD playout response becomes the framework player's params: stream, failover CDNs and the DRM asset and token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackParamsMapperTest {

    @Test
    fun mapsAVodResponseToThePlayersParams() {
        // The session URL matches CDN A, the first in the asset's list.
        val response = VodPlayoutResponse(
            session = PlaybackModels.StreamSession.OriginalSession("https://cdn-a/stream.mpd", ""),
            protection = PlaybackModels.Protection(DrmType.VGC, "asset-1", licenceToken = "token-1", userId = null),
            asset = PlaybackModels.Asset(
                listOf(
                    PlaybackModels.Cdn("https://cdn-a/stream.mpd", name = "A"),
                    PlaybackModels.Cdn("https://cdn-b/stream.mpd", name = "B")
                ),
                PlaybackModels.Capabilities("DASH")
            ),
            bookmark = null
        )

        // With dropFirst = true, the failover list is expected to hold only B. A is left out and
        // is already the main URL.
        val params = PlaybackParamsMapper.toPlaybackParams(response, dropFirst = true, timedId3Key = null)

        assertEquals("https://cdn-a/stream.mpd", params.url)
        assertEquals(PlaybackType.VOD_OTT, params.itemType)
        assertEquals(listOf("https://cdn-b/stream.mpd"), params.failoverUrls)
        // The content id comes from the protection's asset id, not from any CDN or session field.
        assertEquals("asset-1", params.contentId)
        assertEquals("token-1", params.drmToken)
    }
}
