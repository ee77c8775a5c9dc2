/*
 * Suspending wrapper that hands the forgot-password URL lookup to the held activity.
 */
package com.ralvolin.ui.signIn

class FetchForgotPasswordUrl(
    private val activity: ForgotPasswordActivity,
) {
    suspend operator fun invoke(): String =
        activity.loadForgotPasswordUrl()
}
