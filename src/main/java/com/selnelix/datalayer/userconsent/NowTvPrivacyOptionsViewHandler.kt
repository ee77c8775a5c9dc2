package com.selnelix.datalayer.userconsent

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.annotation.UiThread

//region interface
interface NowTvPrivacyOptionsViewHandler {
    /**
     * Shows the privacy options page on top of [activity].
     */
    @UiThread
    fun showPrivacyOptionsPageOnTopOf(
        activity: ComponentActivity,
        onShown: () -> Unit,
        onError: ((Exception) -> Unit)? = null,
        onAccepted: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null,
    )

    /**
     * Shows the consent page on top of [activity] if the user is required to see it.
     */
    @UiThread
    fun showConsentPageToUserIfRequiredOnTopOf(
        activity: ComponentActivity,
        onShown: () -> Unit,
        onError: ((Exception) -> Unit)? = null,
        onAccepted: (() -> Unit)? = null,
        onDismissed: (() -> Unit)? = null,
    )
    /**
     * Dismisses the form shown on top of [activity].
     */
    fun dismiss(activity: Activity)

    fun isShowing(): Boolean

    //region exceptions
    class ApiException : Exception()

    /**
     * Neither exception carries a message or a cause. An onError handler can tell these failures
     * apart only by their type, for example NoInternetException versus ApiException.
     */
    class NoInternetException : Exception()
    //endregion
}
//endregion
