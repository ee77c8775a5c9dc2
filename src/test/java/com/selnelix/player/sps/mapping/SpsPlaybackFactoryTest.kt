/*
 * Parses a live play response JSON with Gson into the response payload. It runs the payload
 * through SpsPlaybackFactory.create with the ads flag off for LINEAR_OTT. It then checks the
 * OvpPlaybackParams field by field: session, protection, endpoints, heartbeat and third-party
 * data.
 */
package com.selnelix.player.sps.mapping

import com.google.gson.Gson
import com.selnelix.domain.player.entity.PlayerContentType
import com.selnelix.ovp.OvpModels
import com.selnelix.ovp.OvpPlaybackParams
import com.sky.sps.api.play.live.SpsPlayLiveResponsePayload
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpsPlaybackFactoryTest {

    /**
     * Two endpoints in priority order, each with an ads URL. Third parties hold only two entries,
     * so the third slot of the mapped data has nothing to fill it.
     */
    private val liveToken = """
        {"serviceKey": "1402",
         "asset": {"endpoints": [
                      {"streamUrl": "https://cdn-a/live.mpd", "cdn": "A", "priority": 1, "adsUrl": "https://ads/a"},
                      {"streamUrl": "https://cdn-b/live.mpd", "cdn": "B", "priority": 2, "adsUrl": "https://ads/b"}],
                   "format": {"transport": "DASH", "protection": "WIDEVINE", "vcodec": "H264", "acodec": "AAC", "container": "ISOBMFF"}},
         "protection": {"type": "WIDEVINE", "assetId": "asset-1", "licenceToken": "licence", "userId": "user-1",
                        "licenceAcquisitionUrl": "https://licence"},
         "thirdParties": {"COMSCORE": {"userId": "user-1", "contentId": "content-1"}, "CONVIVA": {"userId": "user-1"}},
         "events": {"heartbeat": {"url": "https://heartbeat", "frequency": 60, "allowedMissed": 3}}}
    """

    @Test
    fun aLiveTokenBecomesThePlaybackParamsThePlayerStartsFrom() {
        val payload = Gson().fromJson(liveToken, SpsPlayLiveResponsePayload::class.java)

        // The result is cast to OvpPlaybackParams, so for a live payload the factory must return
        // that type.
        val params = SpsPlaybackFactory().create(payload, false, PlayerContentType.LINEAR_OTT) as OvpPlaybackParams

        // the first endpoint is the stream; without ads no ads address is kept
        assertEquals(OvpModels.Session2("https://cdn-a/live.mpd", null), params.session)
        // Protection maps in order: type to the enum constant as named, then asset id, licence
        // token, user id and licence URL.
        assertEquals(OvpModels.Protection(OvpModels.ProtectionType.Widewine, "asset-1", "licence", "user-1", "https://licence"), params.protection)
        // Each endpoint's cdn value becomes its name, and the JSON order is kept.
        assertEquals(listOf("A", "B"), params.asset!!.endpoints.map { it.name })
        // Both ads URLs are present in the JSON, so their null values here come from the false ads
        // flag.
        assertEquals(listOf(null, null), params.asset!!.endpoints.map { it.adsUrl })
        // Heartbeat keeps the URL, the frequency of 60 and the allowed misses of 3 unchanged.
        assertEquals(OvpModels.Heartbeat("https://heartbeat", 60, 3), params.heartbeat)
        // no Freewheel content id, no Freewheel data
        assertEquals(OvpModels.ThirdPartyData(OvpModels.ComscoreData("user-1", "content-1"), OvpModels.ConvivaData("user-1"), null), params.thirdParty)
    }
}
