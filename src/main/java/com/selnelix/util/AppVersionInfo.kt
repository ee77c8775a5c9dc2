package com.selnelix.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

/**
 * Provides the application version name.
 */
class AppVersionInfo {

    companion object {
        /**
         * Returns the version name of the build, or the version name of the installed
         * package when the build's version name is empty.
         */
        fun getVersionName(context: Context): String {
            var version = "17.0.0"
            // The package manager is consulted only when the built-in version is empty; a failed
            // lookup keeps that value.
            if (TextUtils.isEmpty(version)) {
                val appContext: Context = context.applicationContext
                try {
                    val pInfo = appContext.packageManager
                        .getPackageInfo(appContext.packageName, 0)
                    version = pInfo!!.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    timber.log.Timber.e(e)
                }
            }
            return version
        }
    }
}
