package com.bratevel

import android.os.Looper
import com.facebook.common.logging.FLog
import com.facebook.common.logging.FLogDefaultLoggingDelegate
import com.facebook.common.logging.LoggingDelegate
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        val react = app.reactInstanceManager
        react.createReactContextInBackground()
        for (i in 0 until 50) {
            if (react.currentReactContext != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The bridge's stand-in logs each call that reaches JS.
        val jsCalls = CopyOnWriteArrayList<String>()
        FLog.setLoggingDelegate(object : LoggingDelegate by FLogDefaultLoggingDelegate.getInstance() {
            override fun isLoggable(level: Int) = true
            override fun d(tag: String, msg: String) {
                jsCalls.add(msg)
            }
        })

        HomepageDataRefresher(app).refreshHomepageData().blockingAwait()

        assertTrue(jsCalls.toString(), jsCalls.any { "JSHomepageModule.fetchHomepageData" in it })
    }
}
