/*
 * Background work that runs cleanUp on the vertical video seen-mark repository, then always
 * reports success once it returns. Any exception thrown by cleanUp propagates out of doWork
 * instead.
 */
package com.dortano.feature.browse

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dortano.feature.browse.repository.VerticalVideoSeenMarkRepository

internal class VerticalVideoDatabaseCleanupWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val verticalVideoSeenMarkRepository: VerticalVideoSeenMarkRepository
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        verticalVideoSeenMarkRepository.cleanUp()
        return Result.success()
    }
}
