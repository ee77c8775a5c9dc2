/*
 * Sign-in failures as a sealed exception hierarchy, so callers can throw them and match every
 * case; only the captcha case carries data.
 */
package com.selnelix.domain.account.entity

sealed class SignInError : Exception() {

    object NoNetworkError : SignInError()
    object TimeOutException : SignInError()
    object UnknownSignInError : SignInError()
    object InvalidCaptchaError : SignInError()
    object InvalidCredentialError : SignInError()

    /**
     * Keeps the captcha assets, session identifiers and the entered credentials, so a retry can
     * resend them without asking again.
     */
    data class CaptchaRequiredError(
        val captchaImageUrl: String,
        val captchaAudioUrl: String,
        val userName: String,
        val password: String,
        val captchaCheckEndPoint: String,
        val captchaSessionId: String,
        val captchaId: String,
        val captchaInstanceUrl: String
    ) : SignInError()
}
