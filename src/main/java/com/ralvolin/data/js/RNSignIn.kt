/*
 * Lets native suspend code call a JavaScript sign-in module through React Native and wait for its
 * reply. Each suspend method looks up the JS module, stores its coroutine continuation in a field,
 * calls into JS, and then waits up to SIGN_IN_TIMEOUT milliseconds. A matching @ReactMethod
 * callback from JS resumes that continuation with the response map or with JSSignInError, then
 * clears the field. Each operation has one continuation slot, so a callback can only resume the
 * most recent call of that kind.
 */
package com.ralvolin.data.js

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@ReactModule(name = "RNSignIn")
class RNSignIn(val reactContext: ReactContext) : BaseJavaModule() {
    /**
     * Thrown when getJSModule gives null, and also when JS does not answer before the timeout.
     */
    class JSSignInModuleNotReady: Exception()

    /**
     * The JS side of sign-in: it answers through onSignInResponse/onSignInError,
     * onSignOutComplete and onRefreshCaptchaForUserResponse/onRefreshCaptchaForUserError.
     */
    interface JSSignInModule : JavaScriptModule {
        fun signInWithUser(userName: String, password: String, captchaEndPoint: String, captchaSessionId: String, captchaId: String, captchaTextEnteredByUser: String)
        fun signOut()
        fun refreshCaptchaForUser(userName: String, password: String, captchaCheckEndPoint: String, captchaSessionId: String, captchaInstanceUrl: String)
    }
    /**
     * The module is looked up again on every read, so each caller copies it into a local before
     * suspending.
     */
    private val JSModule: JSSignInModule?
        get() = reactContext.getJSModule(JSSignInModule::class.java)

    companion object {
        // Eight seconds, in milliseconds, shared by sign-in, sign-out and captcha refresh.
        const val SIGN_IN_TIMEOUT = 8000L
    }

    /**
     * Set by signIn and consumed by onSignInResponse or onSignInError.
     */
    private var continuationForSignIn: Continuation<ReadableMap>? = null

    @Suppress("UNCHECKED_CAST")
    @ReactMethod
    fun onSignInResponse(response: ReadableMap) {
        continuationForSignIn?.resume(response)
        // Clearing the field turns a repeated callback into a no-op instead of a second resume of
        // the same continuation.
        continuationForSignIn = null
    }

    @ReactMethod
    fun onSignInError(error: ReadableMap) {
        continuationForSignIn?.resumeWithException(JSSignInError(error))
        continuationForSignIn = null
    }

    suspend fun signIn(userName: String, password: String, captchaEndPoint: String, captchaSessionId: String, captchaId: String, captchaTextEnteredByUser: String): ReadableMap {
        val jsModuleStrongReference = JSModule ?: throw JSSignInModuleNotReady()
        // After 8000 ms withTimeoutOrNull cancels the suspension and gives null, which the elvis
        // operator turns into JSSignInModuleNotReady.
        return withTimeoutOrNull(SIGN_IN_TIMEOUT) {
            suspendCancellableCoroutine<ReadableMap> {
                // The continuation is stored before calling JS so that a reply arriving
                // immediately can find it.
                continuationForSignIn = it
                jsModuleStrongReference.signInWithUser(userName, password, captchaEndPoint, captchaSessionId, captchaId, captchaTextEnteredByUser)
            }
        } ?: throw JSSignInModuleNotReady()
    }

    /**
     * Only onSignOutComplete clears this field, since JS has no error callback for sign-out, so a
     * failed sign-out ends only through the timeout.
     */
    private var continuationForSignOut: Continuation<Unit>? = null

    @ReactMethod
    fun onSignOutComplete() {
        continuationForSignOut?.resume(Unit)
        continuationForSignOut = null
    }

    suspend fun signOut() {
        val JSModuleStrongReference = JSModule ?: throw JSSignInModuleNotReady()
        // The block yields Unit, which is non-null, so a null here can only mean the timeout
        // expired.
        return withTimeoutOrNull(SIGN_IN_TIMEOUT) {
            suspendCancellableCoroutine<Unit> {
                continuationForSignOut = it
                JSModuleStrongReference.signOut()
            }
        } ?: throw JSSignInModuleNotReady()
    }

    /**
     * Follows the same store, call and clear sequence as sign-in, but for captcha refresh.
     */
    private var continuationForRefreshCaptchaForUser: Continuation<ReadableMap>? = null

    @Suppress("UNCHECKED_CAST")
    @ReactMethod
    fun onRefreshCaptchaForUserResponse(response: ReadableMap) {
        continuationForRefreshCaptchaForUser?.resume(response)
        continuationForRefreshCaptchaForUser = null
    }

    @ReactMethod
    fun onRefreshCaptchaForUserError(error: ReadableMap) {
        continuationForRefreshCaptchaForUser?.resumeWithException(JSSignInError(error))
        continuationForRefreshCaptchaForUser = null
    }

    suspend fun refreshCaptchaForUser(userName: String, password: String, captchaCheckEndPoint: String, captchaSessionId: String, captchaInstanceUrl: String): ReadableMap {
        val jsModuleStrongReference = JSModule ?: throw JSSignInModuleNotReady()
        return withTimeoutOrNull(SIGN_IN_TIMEOUT) {
            suspendCancellableCoroutine<ReadableMap> {
                continuationForRefreshCaptchaForUser = it
                jsModuleStrongReference.refreshCaptchaForUser(userName, password, captchaCheckEndPoint, captchaSessionId, captchaInstanceUrl)
            }
        } ?: throw JSSignInModuleNotReady()
    }

    override fun initialize() {}
    override fun onCatalystInstanceDestroy() {}
    override fun getName(): String = "RNSignIn"
    override fun canOverrideExistingModule(): Boolean = false

    /**
     * Wraps the error map from JS so callers can read its fields after catching the exception.
     */
    class JSSignInError(val readableMapError: ReadableMap): Exception()

}
