/*
 * Tests TTMLParserImpl with the raw-event extractor. A span inside a timed paragraph becomes one
 * raw event that carries the paragraph's begin and end times, and a paragraph without a span
 * yields nothing. A document whose paragraphs have no timed spans is rejected by isValid.
 */
package com.sky.core.player.sdk.addon.ttml

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TTMLParserImplTest {

    private val parser: TTMLParser = TTMLParserImpl(listOf(RawTTMLEventExtractor()))

    /**
     * The first paragraph is timed in clock form, the second in plain numbers. trimMargin strips
     * each line up to and including its bar.
     */
    private val ttml = """<tt><body><div>
        |<p begin="00:00:01.500" end="00:01:00.000"><span>rating=16</span></p>
        |<p begin="2000" end="3000">no span</p>
        |</div></body></tt>""".trimMargin()

    @Test
    fun spansBecomeRawEventsWithTheirTimes() {
        assertTrue(parser.isValid(ttml))

        // Only RawTTMLEvent results are kept, so the count below checks raw events alone.
        val events = parser.parse(ttmlContent = ttml).filterIsInstance<RawTTMLEvent>()

        assertEquals(1, events.size)
        assertEquals("rating=16", events[0].event)
        // 00:00:01.500 parses to 1500 ms, and 00:01:00.000 (one minute) parses to 60000 ms.
        assertEquals(1500L, parser.parseTime(events[0].startTime))
        assertEquals(60000L, parser.parseTime(events[0].endTime))
    }

    @Test
    fun documentWithoutTimedSpansIsNotValid() {
        assertFalse(parser.isValid("<tt><body><div><p>text</p></div></body></tt>"))
        // A negative time parses to 0 rather than to a negative value.
        assertEquals(0L, parser.parseTime("-5"))
    }
}
