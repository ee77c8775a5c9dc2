/*
 * Runs the continue-watching refresh worker once against the app graph and a started React
 * context. It checks that doWork returns success and that a fetchMyTvRails call on the JS homepage
 * module was recorded. The worker is built directly and doWork is called inside runBlocking, not
 * through a work scheduler. After the test, FLog's delegate is put back and Koin is stopped.
 */
package com.ralvolin.ui.mytv

import androidx.work.ListenableWorker
import com.bratevel.recordJsCalls
import com.bratevel.startAppGraph
import com.bratevel.startReactContext
import com.bratevel.workerParameters
import com.facebook.common.logging.FLog
import com.facebook.common.logging.FLogDefaultLoggingDelegate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The continue-watching refresh work asks JS (through the app's React context) for My TV's rails. */
@RunWith(RobolectricTestRunner::class)
class RefreshContinueWatchingWorkerTest {

    @After
    fun stop() {
        FLog.setLoggingDelegate(FLogDefaultLoggingDelegate.getInstance())
        stopKoin()
    }

    @Test
    fun workAsksJsForMyTvRails() = runBlocking {
        val app = startAppGraph()
        startReactContext(app)
        // Recording starts after the React context is up, so the calls checked are those made from
        // this point on.
        val jsCalls = recordJsCalls()

        val result = RefreshContinueWatchingWorker(app, workerParameters()).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // On failure, the message lists every recorded JS call.
        assertTrue(jsCalls.toString(), jsCalls.any { "JSHomepageModule.fetchMyTvRails" in it })
    }
}
