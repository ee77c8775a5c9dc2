/*
 * Checks the XML readers on small documents. A VMAP document with comments, namespace prefixes,
 * mixed quote styles, an entity and CDATA is walked by child, children, attr and text. A nested
 * TTML span is read through Xml.parse, and a mismatched closing tag must be refused.
 */
package util.xml

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class XmlElementTest {

    @Test
    fun readsElementsAttributesAndText() {
        val vmap = parse(
            """<?xml version="1.0" encoding="UTF-8"?>
            <!-- ad breaks -->
            <vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version='1.0'>
              <vmap:AdBreak breakId="pre" timeOffset="start"><vmap:AdSource>
                <vmap:VASTAdData><VAST><Ad id="a1"><InLine>
                  <AdTitle> Cola &amp; Chips </AdTitle>
                  <Impression><![CDATA[http://ads.local/imp?a=1&b=2]]></Impression>
                </InLine></Ad></VAST></vmap:VASTAdData>
              </vmap:AdSource></vmap:AdBreak>
              <vmap:AdBreak breakId="mid" timeOffset="00:10:00.000"/>
            </vmap:VMAP>"""
        )
        val breaks = vmap.children("vmap:AdBreak").toList()
        assertEquals(listOf("pre", "mid"), breaks.map { it.attr("breakId") })
        val inLine = breaks[0].child("vmap:AdSource")?.child("vmap:VASTAdData")?.child("VAST")
            ?.child("Ad")?.child("InLine")
        // The &amp; entity comes back decoded as "&". The text keeps the spaces around it, hence
        // trim().
        assertEquals("Cola & Chips", inLine?.childText("AdTitle")?.trim())
        // CDATA content is returned as written, with its "&" left unescaped.
        assertEquals("http://ads.local/imp?a=1&b=2", inLine?.child("Impression")?.text())
        // The self-closing break has no children, so child gives null rather than throwing.
        assertNull(breaks[1].child("vmap:AdSource"))

        val span = Xml.parse("<tt><body><div><p begin=\"0s\"><span>a<b>b</b>c</span></p></div></body></tt>")
            .child("body")?.child("div")?.children("p")?.first()
        assertEquals("0s", span?.attribute("begin"))
        // text gathers the text of nested elements too: "a" plus <b>'s "b" plus "c" gives "abc".
        assertEquals("abc", span?.child("span")?.text)
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsAMismatchedClosingTag() {
        XmlElement.fromString("<a><b></a>")
    }
}
