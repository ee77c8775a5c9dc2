/*
 * Background work that reads the app's profile compilation status and the base APK's optimization
 * info through two use cases, then reports both as one tracking event. doWork calls the profile
 * use case first and the APK use case second, then hands both results to trackProfileState, which
 * flattens them into a six-entry params map.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.tracing.traceAsync
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dortano.analytics.usertracking.UserTracking
import com.dortano.feature.bootstrap.usecase.BaseApkOptimizationInfo
import com.dortano.feature.bootstrap.usecase.GetBaseApkOptimizationInfoUseCase
import com.dortano.feature.bootstrap.usecase.GetProfileStatusUseCase
import com.dortano.feature.bootstrap.usecase.ProfileStatus

internal class ProfileVerifierWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val getProfileStatusUseCase: GetProfileStatusUseCase,
    private val getBaseApkOptimizationInfoUseCase: GetBaseApkOptimizationInfoUseCase,
    private val userTracking: UserTracking,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // The whole work runs inside an async trace section.
        return traceAsync("CoroutineWorker: ProfileVerifierWorker", 0) {
            // Both lookups finish before tracking starts, so the event carries values from both.
            // An exception from either one skips tracking and leaves doWork.
            val profileStatus = getProfileStatusUseCase()
            val apkVerificationStatus = getBaseApkOptimizationInfoUseCase()
            trackProfileState(profileStatus, apkVerificationStatus)

            // Success does not depend on the values read, because the worker only reports them.
            Result.success()
        }
    }

    private fun trackProfileState(
        profileStatus: ProfileStatus,
        baseApkOptimizationInfo: BaseApkOptimizationInfo,
    ) {
        // Sends one event per run, and each key copies one field as is, so renaming a key changes
        // what analytics receives.
        userTracking.track(
            namespace = "MobileTracking",
            name = "profileStatus",
            params = mapOf(
                "compiledWithProfile" to profileStatus.compiledWithProfile,
                "profileEnqueuedForCompilation" to profileStatus.profileEnqueuedForCompilation,
                "status" to profileStatus.status,
                "apkIsOptimized" to baseApkOptimizationInfo.apkIsOptimized,
                "apkIsFullyCompiled" to baseApkOptimizationInfo.apkIsFullyCompiled,
                "apkIsVerified" to baseApkOptimizationInfo.apkIsVerified
            )
        )
    }
}
