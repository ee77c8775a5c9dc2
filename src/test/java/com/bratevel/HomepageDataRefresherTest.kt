/*
 * Starts the app graph and React context, records JS calls from then on, runs the home page
 * refresh and checks that a call to the homepage fetch method was logged. The tear-down puts the
 * default log delegate back and stops Koin for the next test.
 */
package com.bratevel

import com.facebook.common.logging.FLog
import com.facebook.common.logging.FLogDefaultLoggingDelegate
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer

/** The start-up task that refreshes the home page asks JS (through the app's React context) for it. */
@RunWith(RobolectricTestRunner::class)
class HomepageDataRefresherTest {

    @After
    fun stop() {
        FLog.setLoggingDelegate(FLogDefaultLoggingDelegate.getInstance())
        stopKoin()
    }

    @Test
    fun refreshAsksJsForTheHomepage() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val app = startAppGraph()
        startReactContext(app)
        val jsCalls = recordJsCalls()

        // blockingAwait waits for the refresh to complete, so the log is checked after it.
        HomepageDataRefresher(app).refreshHomepageData().blockingAwait()

        assertTrue(jsCalls.toString(), jsCalls.any { "JSHomepageModule.fetchHomepageData" in it })
    }
}
