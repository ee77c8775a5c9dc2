/*
 * Switches on Crashlytics collection and supplies a Timber tree. The tree forwards only ERROR and
 * DEBUG messages to the Crashlytics log, each prefixed with a priority label.
 */
package com.selnelix.analytics

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
object CrashlyticsLogger {
    @JvmStatic
    fun enableCrashlytics() {
        // isCrashlyticsEnabled returns a constant true, so this always sets collection on.
        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = isCrashlyticsEnabled()
    }

    private fun isCrashlyticsEnabled(): Boolean {
        return true
    }

    class CrashlyticsTree: Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (isLoggable(tag, priority)) {
                // An error message "boom" is logged as "ERROR-boom". The tag and throwable are not
                // sent.
                FirebaseCrashlytics.getInstance().log("${priorityLabel(tag, priority)}-$message")
            }
        }

        private fun priorityLabel(tag: String?, priority: Int) = when (priority) {
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.ERROR -> "ERROR"
            else -> "VERBOSE"
        }

        override fun isLoggable(tag: String?, priority: Int) =
            priority == Log.ERROR
                    || priority == Log.DEBUG
    }
}
