package com.ralvolin.data.js

import android.app.Application
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RNSignInTest {

    /** The JS side: answers each sign-in the way the JS module does, through the native module's callbacks. */
    private class JsSide(private val fail: Boolean) : RNSignIn.JSSignInModule {
        lateinit var module: RNSignIn
        val calls = mutableListOf<String>()

        override fun signInWithUser(userName: String, password: String, captchaEndPoint: String, captchaSessionId: String, captchaId: String, captchaTextEnteredByUser: String) {
            calls += "signIn $userName"
            val map = WritableNativeMap().apply { putString("user", userName) }
            if (fail) module.onSignInError(map) else module.onSignInResponse(map)
        }

        override fun signOut() {
            calls += "signOut"
            module.onSignOutComplete()
        }

        override fun refreshCaptchaForUser(userName: String, password: String, captchaCheckEndPoint: String, captchaSessionId: String, captchaInstanceUrl: String) {}
    }

    private fun moduleWith(js: JsSide?): RNSignIn {
        val context = object : ReactContext(RuntimeEnvironment.getApplication()) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T? = js as T?
        }
        return RNSignIn(context).also { js?.module = it }
    }

    @Test
    fun signInHandsBackTheJsAnswerAndSignOutCompletes() = runBlocking {
        val js = JsSide(fail = false)
        val module = moduleWith(js)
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
            moduleWith(null).signOut()
            throw AssertionError("sign-out ran with no JS module")
        } catch (expected: RNSignIn.JSSignInModuleNotReady) {
        }
    }
}
