/*
 * Declares how privacy options are shown for an activity, with callbacks for success and failure.
 */
package com.selnelix.datalayer.user_consent

import android.app.Activity

interface NowTvPrivacyOptionsViewHandler {

    fun showPrivacyOptions(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    )

    class NoInternetException : Exception()
    class ApiException(message: String?) : Exception(message)
}
