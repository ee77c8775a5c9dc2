/*
 * Runs a background job that opens or closes a connection depending on one operation string in its
 * input data. Callers build that input with openData or closeData; doWork reads it on the injected
 * IO dispatcher, calls ConnectionUseCase.openConnection or BusinessUseCase.closeConnection, and
 * maps their success to Result.success and any error to Result.failure. The use cases, account
 * manager and dispatcher are resolved lazily from Koin on first access.
 */
package com.ralvolin.ui.mqtt

import account.AccountManager
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.ralvolin.core.common.process
import com.ralvolin.domain.mqtt.usecase.BusinessUseCase
import com.ralvolin.domain.mqtt.usecase.ConnectionUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import model.ProfileId
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import timber.log.Timber

@StabilityInferred(parameters = 0)
class AsyncConnectionWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val connectionUseCase by inject<ConnectionUseCase>()
    private val businessUseCase by inject<BusinessUseCase>()
    private val accountManager by inject<AccountManager>()
    /**
     * Needs a dispatcher registered in Koin under the name IO; it is resolved when doWork first
     * runs.
     */
    private val ioDispatcher by inject<CoroutineDispatcher>(named("IO"))

    override suspend fun doWork(): Result =
        withContext(ioDispatcher) {
            // A missing key yields null, which falls to the else branch and fails the work without
            // retry.
            when (val operation = inputData.getString(ASYNC_CONNECTION_OPERATION_KEY)) {
                ASYNC_CONNECTION_OPERATION_OPEN -> {
                    // The profile id combines two fixed values with the account's profile id for
                    // async notifications.
                    connectionUseCase
                        .openConnection(
                            ProfileId(
                                "DE",
                                "NOWTV",
                                accountManager.userProfileIdForAsyncNotifications,
                            )
                        )
                        .process(
                            onSuccess = { Result.success() },
                            onError = { Result.failure() },
                        )
                }

                ASYNC_CONNECTION_OPERATION_CLOSE -> {
                    businessUseCase
                        .closeConnection()
                        .process(
                            onSuccess = { Result.success() },
                            onError = { Result.failure() },
                        )
                }

                else -> {
                    Timber.d("Invalid operation $operation")
                    Result.failure()
                }
            }
        }

    companion object {
        /**
         * The constants are private, so valid input can only be built through openData and
         * closeData.
         */
        private const val ASYNC_CONNECTION_OPERATION_KEY = "mqtt.ASYNC_CONNECTION_OPERATION_KEY"
        private const val ASYNC_CONNECTION_OPERATION_OPEN = "mqtt.ASYNC_CONNECTION_OPERATION_OPEN"
        private const val ASYNC_CONNECTION_OPERATION_CLOSE =
            "mqtt.ASYNC_CONNECTION_OPERATION_CLOSE"

        fun openData(): Data {
            return buildData(ASYNC_CONNECTION_OPERATION_OPEN)
        }

        fun closeData(): Data {
            return buildData(ASYNC_CONNECTION_OPERATION_CLOSE)
        }

        /**
         * Stores the operation as the only entry, under the key that doWork reads.
         */
        private fun buildData(asyncConnectionOperation: String): Data {
            return Data.Builder()
                .putString(ASYNC_CONNECTION_OPERATION_KEY, asyncConnectionOperation)
                .build()
        }
    }
}
