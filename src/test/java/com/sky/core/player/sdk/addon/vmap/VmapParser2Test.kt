/*
 * Tests VmapParser2 on two small VMAP documents. The first is a linear preroll with one 15-second
 * MP4 spot, which must become one ad break with its ad. The second is a nonlinear pause break
 * parsed twice by the same parser. parseVmap returns a pair of linear breaks and nonlinear ads,
 * and the second parse must still hold the pause ad exactly once.
 */
package com.sky.core.player.sdk.addon.vmap

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VmapParser2Test {

    private val vmap = """<?xml version="1.0" encoding="UTF-8"?>
        |<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
        | <vmap:AdBreak timeOffset="start" breakType="linear" breakId="preroll">
        |  <vmap:AdSource id="1" allowMultipleAds="true" followRedirects="true">
        |   <vmap:VASTAdData><VAST version="3.0">
        |    <Ad id="ad1" sequence="1"><InLine>
        |     <AdSystem>FreeWheel</AdSystem><AdTitle>Spot</AdTitle>
        |     <Impression>http://127.0.0.1/impression</Impression>
        |     <Creatives><Creative id="c1" AdID="ad1"><Linear>
        |      <Duration>00:00:15.000</Duration>
        |      <MediaFiles><MediaFile type="video/mp4" width="640" height="360">http://127.0.0.1/spot.mp4</MediaFile></MediaFiles>
        |     </Linear></Creative></Creatives>
        |    </InLine></Ad>
        |   </VAST></vmap:VASTAdData>
        |  </vmap:AdSource>
        | </vmap:AdBreak>
        |</vmap:VMAP>""".trimMargin()

    @Test
    fun linearBreakBecomesAnAdBreakWithItsAd() {
        // The preferred media type passed here, video/mp4, matches the only media file in the
        // document.
        val (adBreaks, nonLinear) = VmapParser2().parseVmap(vmap, "video/mp4")

        assertEquals(1, adBreaks.size)
        assertEquals(0, nonLinear.size)
        // toAdBreak turns the parsed break into the common AdBreakData form that the checks read.
        val adBreak = adBreaks[0].toAdBreak()
        assertEquals("preroll", adBreak.identifier)
        // A timeOffset of start maps to a start time of 0.
        assertEquals(0L, adBreak.startTime)
        val ad = adBreak.ads.single()
        assertEquals("ad1", ad.identifier)
        assertEquals("Spot", ad.name)
        assertEquals("http://127.0.0.1/spot.mp4", ad.streamUrl)
        // The Duration 00:00:15.000 becomes 15000 ms.
        assertEquals(15000L, ad.duration)
    }

    @Test
    fun nonLinearAdsOfAnEarlierResponseAreNotReturnedAgain() {
        val pauseAd = """<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
            | <vmap:AdBreak timeOffset="start" breakType="nonlinear" breakId="pause">
            |  <vmap:AdSource id="2"><vmap:VASTAdData><VAST version="3.0">
            |   <Ad id="pause1"><InLine><AdSystem>FreeWheel</AdSystem><AdTitle>Pause</AdTitle></InLine></Ad>
            |  </VAST></vmap:VASTAdData></vmap:AdSource>
            | </vmap:AdBreak>
            |</vmap:VMAP>""".trimMargin()
        val parser = VmapParser2()

        parser.parseVmap(pauseAd, "video/mp4")
        // With the same parser and the same document, the second result holds pause1 once, so
        // entries do not pile up across calls.
        val (_, nonLinear) = parser.parseVmap(pauseAd, "video/mp4")

        assertEquals(listOf("pause1"), nonLinear.map { it.adId })
    }
}
