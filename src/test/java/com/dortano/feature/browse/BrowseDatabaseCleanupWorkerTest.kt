package com.dortano.feature.browse

import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.dortano.feature.browse.repository.PageRepository
import java.util.UUID
import java.util.concurrent.Executor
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
        val direct = Executor { it.run() }
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
        var cleanUps = 0
        val repository = object : PageRepository {
            override suspend fun cleanUp() { cleanUps++ }
        }

        val result = BrowseDatabaseCleanupWorker(RuntimeEnvironment.getApplication(), parameters, repository).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(1, cleanUps)
    }
}
