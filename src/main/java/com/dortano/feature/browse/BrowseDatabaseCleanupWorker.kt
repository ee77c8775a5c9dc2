/*
 * Background work that runs the page repository's cleanUp and then reports success. An exception
 * from cleanUp leaves doWork without a result.
 */
package com.dortano.feature.browse

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dortano.feature.browse.repository.PageRepository

internal class BrowseDatabaseCleanupWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val pageRepository: PageRepository
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        pageRepository.cleanUp()
        return Result.success()
    }
}
