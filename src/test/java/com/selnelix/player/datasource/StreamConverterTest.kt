/*
 * Checks the mapping of a JS playout response into session details. It builds the nested map the
 * bridge would send (result, body, asset, endpoints and format) and maps it once. It then checks
 * the stream address, the CDN list, the format capabilities and the content id.
 */
package com.selnelix.player.datasource

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.selnelix.ovp.OvpModels.Capabilities
import com.selnelix.ovp.OvpModels.Cdn
import com.selnelix.ovp.OvpModels.Session2
import org.junit.Assert.assertEquals
import org.junit.Test

/** A shortform's playout as JS sends it: the first endpoint is the stream, the others with an address its CDNs. */
class StreamConverterTest {

    @Test
    fun theFirstEndpointIsTheStreamAndTheOthersWithAnAddressAreItsCdns() {
        // The second endpoint has an empty url, so it is expected to vanish from the CDN list;
        // only C remains.
        val endpoints = JavaOnlyArray.of(
            JavaOnlyMap.of("url", "http://cdn-a/clip.mpd", "cdn", "A"),
            JavaOnlyMap.of("url", "", "cdn", "B"),
            JavaOnlyMap.of("url", "http://cdn-c/clip.mpd", "cdn", "C")
        )
        val format = JavaOnlyMap.of("transport", "DASH", "protection", "NONE", "vcodec", "H264", "acodec", "AAC", "container", "ISOBMFF")
        // The asset sits under result.body, next to contentId.
        val body = JavaOnlyMap.of("contentId", "clip-7", "asset", JavaOnlyMap.of("endpoints", endpoints, "format", format))

        val details = StreamConverter().map(JavaOnlyMap.of("result", JavaOnlyMap.of("body", body)))

        assertEquals(Session2("http://cdn-a/clip.mpd"), details.session)
        // The expected Cdn has null in its middle field, since the endpoint map carries only url
        // and cdn.
        assertEquals(listOf(Cdn("http://cdn-c/clip.mpd", null, "C")), details.asset!!.endpoints)
        // Format values are expected in the order transport, protection, vcodec, acodec,
        // container.
        assertEquals(Capabilities("DASH", "NONE", "H264", "AAC", "ISOBMFF"), details.asset!!.format)
        assertEquals("clip-7", details.contentId)
    }
}
