/*
 * Checks that BrowseDatabaseCleanupWorker calls the page repository's cleanUp once and reports
 * success. A hand-written PageRepository counts the calls, and doWork is called directly under
 * runBlocking instead of through WorkManager.
 */
package com.dortano.feature.browse

import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application
import androidx.work.ListenableWorker
import com.bratevel.workerParameters
import com.dortano.feature.browse.repository.PageRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrowseDatabaseCleanupWorkerTest {

    @Test
    fun workCleansThePagesUpAndSucceeds() = runBlocking {
        var cleanUps = 0
        val repository = object : PageRepository {
            override suspend fun cleanUp() { cleanUps++ }
        }

        // The repository comes in through the constructor, so the counting fake is what doWork
        // cleans.
        val result = BrowseDatabaseCleanupWorker(RuntimeEnvironment.getApplication(), workerParameters(), repository).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(1, cleanUps)
    }
}
