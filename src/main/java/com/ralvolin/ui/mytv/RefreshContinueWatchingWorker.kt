/*
 * A background WorkManager job that runs FetchMyTVUseCase once on the IO dispatcher, reporting
 * success when the call returns and failure when it throws.
 */
package com.ralvolin.ui.mytv

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bratevel.mytv.FetchMyTVUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshContinueWatchingWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {

    private val useCase: FetchMyTVUseCase by inject()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Every exception maps to Result.failure instead of Result.retry, so WorkManager marks the
        // work failed and does not reschedule it.
        runCatching { useCase.execute(Unit) }
            .fold(
                onSuccess = { Result.success() },
                onFailure = { Result.failure() },
            )
    }
}
