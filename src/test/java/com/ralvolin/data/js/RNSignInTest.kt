/*
 * Checks RNSignIn, the native module that forwards sign-in and sign-out to a JS module and waits
 * for JS to answer through its callbacks. JsSide plays the JS module and is returned from a
 * ReactContext whose getJSModule is overridden. moduleWith links the fake back to the module it
 * must answer. The tests cover a successful sign-in and sign-out, an error answer, a missing JS
 * module, and a sign-in that is never answered.
 */
package com.ralvolin.data.js

import android.app.Application
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RNSignInTest {

    /** The JS side: answers each sign-in the way the JS module does, through the native module's callbacks. */
    private class JsSide(private val fail: Boolean, private val answers: Boolean = true) : RNSignIn.JSSignInModule {
        /**
         * Set by moduleWith once the module exists; the callbacks use it, so calling them before
         * that would throw because the property is still uninitialised.
         */
        lateinit var module: RNSignIn
        /**
         * Records each call in order, so a test can check what reached JS.
         */
        val calls = mutableListOf<String>()

        override fun signInWithUser(userName: String, password: String, captchaEndPoint: String, captchaSessionId: String, captchaId: String, captchaTextEnteredByUser: String) {
            calls += "signIn $userName"
            val map = WritableNativeMap().apply { putString("user", userName) }
            // With answers false the call is recorded but never answered, which is what the
            // timeout test relies on.
            if (!answers) return
            if (fail) module.onSignInError(map) else module.onSignInResponse(map)
        }

        override fun signOut() {
            calls += "signOut"
            // Completes the sign-out at once through the module's own callback.
            module.onSignOutComplete()
        }

        /**
         * Left empty because no test refreshes a captcha.
         */
        override fun refreshCaptchaForUser(userName: String, password: String, captchaCheckEndPoint: String, captchaSessionId: String, captchaInstanceUrl: String) {}
    }

    private fun moduleWith(js: JsSide?): RNSignIn {
        // getJSModule returns the fake for any interface asked for; when js is null it returns
        // null, which is the case the module must report as not ready.
        val context = object : ReactContext(RuntimeEnvironment.getApplication()) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T? = js as T?
        }
        // also runs after construction, so the fake calls back into this same module instance.
        return RNSignIn(context).also { js?.module = it }
    }

    @Test
    fun signInHandsBackTheJsAnswerAndSignOutCompletes() = runBlocking {
        val js = JsSide(fail = false)
        val module = moduleWith(js)
        // signIn waits for the JS answer and returns the map JS sent back, which here holds the
        // user name passed in.
        assertEquals("anna", module.signIn("anna", "pw", "end", "session", "id", "text").getString("user"))
        module.signOut()
        assertEquals(listOf("signIn anna", "signOut"), js.calls)
    }

    @Test
    fun jsErrorsAndAMissingJsModuleFailTheSignIn() = runBlocking {
        val js = JsSide(fail = true)
        try {
            moduleWith(js).signIn("bob", "pw", "end", "session", "id", "text")
            throw AssertionError("an error from JS was not passed on")
        } catch (expected: RNSignIn.JSSignInError) {
            assertEquals("bob", expected.readableMapError.getString("user"))
        }
        try {
            // With no JS module, even sign-out fails with JSSignInModuleNotReady.
            moduleWith(null).signOut()
            throw AssertionError("sign-out ran with no JS module")
        } catch (expected: RNSignIn.JSSignInModuleNotReady) {
        }
    }

    @Test
    fun aSignInThatJsNeverAnswersFailsAfterTheTimeout() {
        val done = CountDownLatch(1)
        var error: Throwable? = null
        val module = moduleWith(JsSide(fail = false, answers = false))
        // GlobalScope.launch runs the call on a background dispatcher, so the test thread can wait
        // on the latch with its own deadline instead of blocking inside the call.
        GlobalScope.launch {
            try { module.signIn("carl", "pw", "end", "session", "id", "text") } catch (e: Throwable) { error = e }
            done.countDown()
        }
        // Waits for the module's timeout plus five seconds of slack; the test fails if the sign-in
        // is still pending by then.
        assertTrue("sign-in still waits after its timeout", done.await(RNSignIn.SIGN_IN_TIMEOUT + 5000, TimeUnit.MILLISECONDS))
        // An unanswered sign-in ends with JSSignInModuleNotReady, the same error a missing module
        // gives.
        assertTrue(error is RNSignIn.JSSignInModuleNotReady)
    }
}
