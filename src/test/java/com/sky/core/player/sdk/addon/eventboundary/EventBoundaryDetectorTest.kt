/*
 * Drives the event-boundary detector directly, resolving it with enforcement on from a DI
 * container built from the session bindings plus a Job and an async scope. A listener appends each
 * detected event to a list, so the tests check what was reported, and in what order, after a run
 * of processMetadata calls. A last test checks how the timed-text parser turns begin times into
 * milliseconds.
 */
package com.sky.core.player.sdk.addon.eventboundary

import com.sky.core.player.sdk.addon.di.SessionBindings
import com.sky.core.player.sdk.addon.playout.CommonEventData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance

class EventBoundaryDetectorTest {

    private val detected = mutableListOf<CommonEventData>()
    /**
     * Besides the session bindings the container needs a Job and a scope tagged
     * ASYNC_COROUTINE_SCOPE; Unconfined runs launched work in the calling thread up to its first
     * suspension, so results can be checked right after each call.
     */
    private val detector = DI {
        SessionBindings.configure(this)
        bind<Job>() with instance(Job())
        bind<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") with instance(CoroutineScope(Dispatchers.Unconfined))
    }.direct.instance<EventBoundaryDetectorArgs, EventBoundaryDetector>(arg = EventBoundaryDetectorArgs(enforce = true)).apply {
        addListener(object : EventBoundaryDetector.DetectorListener {
            override fun onBoundaryEventDetected(eventData: CommonEventData) { detected.add(eventData) }
            override fun onEventBoundaryError() {}
        })
    }

    /**
     * Builds a one-cue TTML document in which only p.id varies.
     */
    private fun ttml(presentId: String) =
        """<?xml version="1.0" encoding="UTF-8"?><tt><body><div><p begin="0" end="1000"><span>p.id=$presentId, p.dur=3600, p.rst=Y, p.a1.id=eng</span></p></div></body></tt>"""

    @Test
    fun timedTextMetadataReportsEachNewProgramme() {
        // Repeating 100 gives no second event: three calls yield two events, one per change of
        // p.id.
        detector.processMetadata(ttml("100"))
        detector.processMetadata(ttml("100"))
        detector.processMetadata(ttml("200"))

        assertEquals(listOf("100", "200"), detected.map { it.presentId })
        // p.a1.id=eng gives the audio language list, p.rst=Y makes the programme restartable and
        // p.dur=3600 is its duration.
        assertEquals(listOf("eng"), detected[0].audioLanguages)
        assertEquals(true, detected[0].isRestartable)
        assertEquals(3600, detected[1].programmeDuration)
    }

    @Test
    fun malformedOrUnidentifiedMetadataReportsNothing() {
        // The p element is never closed, so the document is not well-formed and nothing is
        // reported.
        detector.processMetadata("<tt><body><div><p begin=\"0\"><span>p.id=1</span></div></body></tt>")
        // Removing "p.id=1, " leaves a well-formed cue with no programme id, which is also
        // dropped.
        detector.processMetadata(ttml("1").replace("p.id=1, ", ""))

        assertEquals(emptyList<CommonEventData>(), detected)
    }

    @Test
    fun beginTimesAreReadAsPartsOfASecondAndInSeconds() {
        val parser = TimedTextMetaDataParser()

        // Clock form: 1.5 seconds is 1500 ms; with the s suffix, 3 s is 3000 ms and 2.5 s is 2500
        // ms.
        assertEquals(1500L, parser.parseTime("00:00:01.5"))
        assertEquals(3000L, parser.parseTime("3s"))
        assertEquals(2500L, parser.parseTime("2.5s"))
    }
}
