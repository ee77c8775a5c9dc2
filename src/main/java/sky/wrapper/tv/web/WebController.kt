/*
 * Hosts a web app in a WebView inside an Android activity: construction applies the WebView
 * settings and installs chrome and view clients that are given this controller, and load shows the
 * splash screen and opens a URL built from string resources and QueryString. Both load and
 * loadCertificateAndPrivateKey first build a record from a random number, an AsyncTaskKT job's id,
 * two tokens and a timestamp, encode it into EncodingUtils.mapData and start the job while holding
 * that list's lock. Client certificate requests are answered with a private key and certificate
 * from a native key store, and the key is then destroyed. Deeplinks and the activity's pause,
 * resume and stop hooks are forwarded to the EventEmitter.
 */
package sky.wrapper.tv.web

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.sky.clientlib.event.EventEmitter
import com.sky.core.player.sdk.util.isDeviceFireTV

import ij.AsyncTaskKT
import ij.EncodingUtils
import ij.KeyMask

import java.lang.reflect.InvocationTargetException
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.Random

import javax.security.auth.DestroyFailedException

import sky.wrapper.tv.R
import sky.wrapper.tv.splashScreen.SplashScreen
import sky.wrapper.tv.util.DeeplinkCheckerKt.isValidDeeplinkFormat

/**
 * The init block sits at the end of the class, so every property, cookieManager included, is
 * assigned before initialiseSettings runs.
 */
class WebController(
    val activity: Activity,
    val webView: WebView,
    val splashScreen: SplashScreen,
    private val eventEmitter: EventEmitter,
    private val webCallback: WebCallback
) {
    /**
     * Reset at the start of each load; onResume reads true as a cue to reload instead of emitting
     * its resume event.
     */
    var requestFailed = false

    private val cookieManager: CookieManager = CookieManager.getInstance()

    /**
     * Holds the last url passed to onDeeplink, including null or badly formed ones, because it is
     * stored before any check.
     */
    var deeplinkParam: String? = null
    /**
     * Starts empty and is not read in this class.
     */
    var launchSource: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    private fun initialiseSettings() {
        // Static call resolved by reflection; its emptied class name finds no class, so the call is skipped
        try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
        }
        // Media can autoplay without a tap, and mixed content compatibility mode lets some
        // insecure subresources load on secure pages.
        webView.settings.apply {
            mediaPlaybackRequiresUserGesture = false
            javaScriptEnabled = true
            databaseEnabled = true
            saveFormData = false
            domStorageEnabled = true
            allowFileAccess = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            useWideViewPort = true
        }
        // Colour 0 is fully transparent ARGB, so whatever lies behind the WebView shows until the
        // page paints.
        webView.setBackgroundColor(0)
        // Both clients receive this controller, which lets them reach its public members such as
        // requestFailed and dismissSplashScreen.
        webView.webChromeClient = WebChromeEventHandler(this)
        webView.webViewClient = WebViewEventHandler(this)
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are switched on per WebView, which is why the WebView is passed
        // here.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * Loads the WebView with the application url
     */
    fun load() {
        // The tokens come from static calls resolved by reflection; their emptied class names find no
        // class, so each call hands back what it is given (an empty token, the job's id)
        EncodingUtils.prepare()
        val firstToken = try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
            ""
        } as String
        val secondToken = try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
            ""
        } as String

        // nextInt with a bound gives a value from 0 up to Int.MAX_VALUE minus 1, so the job seed
        // is never negative.
        val random = Random().nextInt(Int.MAX_VALUE)
        val job = AsyncTaskKT(random, firstToken, secondToken)
        val key = KeyMask.combine(random, job.getId())

        // loadCertificateAndPrivateKey locks the same list, so their records and job starts cannot
        // interleave.
        synchronized(EncodingUtils.mapData) {
            val id = job.getId()
            val separator = ""
            val hashMapBuffer = StringBuilder().append("").append(key)
            val userPasswordString = hashMapBuffer.append(separator).toString()
            val mapBuffer = StringBuilder().append(userPasswordString)
            // If the class cannot be found, the job's id is used unchanged.
            val idValue = try {
                Class.forName("").getDeclaredMethod("", Int::class.javaPrimitiveType)
                    .apply { isAccessible = true }
                    .invoke(null, id.toInt())
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            } catch (e: ClassNotFoundException) {
                id.toInt()
            } as Int
            // The record is the key, the id value, the first token, the second token and the
            // timestamp, in that order.
            val concat = mapBuffer.append(idValue).append(separator).toString() + firstToken + separator +
                    secondToken + separator
            val combinedBuffer = StringBuilder().append(concat)
            var timestamp = 0L
            try {
                // Unlike the other reflective calls, every exception here is swallowed, including
                // a failed cast, leaving the timestamp at 0.
                timestamp = Class.forName("").getMethod("").invoke(null) as Long
            } catch (e: Exception) {
            }
            EncodingUtils.mapData.add(EncodingUtils.encode(combinedBuffer.append(timestamp).toString()))
            // The job starts only after its record is in mapData, since both happen under the
            // lock.
            job.start()
        }

        requestFailed = false
        splashScreen.visibility = View.VISIBLE
        webView.loadUrl(getUrl())
        // pauseTimers and resumeTimers act on all WebViews in the process, so this pair leaves
        // JavaScript timers running even if an earlier pause stopped them.
        webView.pauseTimers()
        webView.resumeTimers()
    }

    /**
     * Finishes and removes the task associated with the [activity]
     */
    fun exitApplication() {
        // Also removes the task from the recent apps list.
        activity.finishAndRemoveTask()
    }

    /**
     * Dismisses the [splashScreen] from view
     */
    fun dismissSplashScreen() {
        // The guard makes repeat calls do nothing once the splash screen is hidden, so
        // reportFullyDrawn runs once each time it is shown.
        if (splashScreen.visibility == View.VISIBLE) {
            activity.reportFullyDrawn()
            splashScreen.visibility = View.GONE
        }
    }

    /**
     * Manages the applications deeplink
     */
    fun onDeeplink(url: String?) {
        deeplinkParam = url
        // Only a non-empty url in a valid format brings the splash screen back and is emitted;
        // other urls are stored without further effect.
        if (!url.isNullOrEmpty() && isValidDeeplinkFormat(url)) {
            splashScreen.visibility = View.VISIBLE
            eventEmitter.emitEvent("", url)
        }
    }

    /**
     * Sets the callback method name used by [webCallback]
     */
    fun setCallback(callback: String?) {
        webCallback.setCallback(callback)
    }

    fun onPause() {
        eventEmitter.emitEvent("", "")
    }

    /**
     * Every resume reports fully drawn; a failed earlier request triggers a full load, which
     * clears requestFailed.
     */
    fun onResume() {
        activity.reportFullyDrawn()
        if (requestFailed) {
            load()
        } else {
            eventEmitter.emitEvent("", "")
        }
    }

    fun onStop() {
        eventEmitter.emitEvent("", "")
    }

    fun isFire(): Boolean {
        return isDeviceFireTV(activity)
    }

    /**
     * Initialises the webview client certificate authentication
     * @param [request] ClientCertRequest
     */
    fun loadCertificateAndPrivateKey(request: ClientCertRequest) {

        // Static calls resolved by reflection
        try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
        }
        try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
        }

        // Builds and registers the same record as load, under the same lock, before the
        // certificate is looked up.
        EncodingUtils.prepare()
        val firstToken = try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
            ""
        } as String
        val secondToken = try {
            Class.forName("").getDeclaredMethod("").apply { isAccessible = true }.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } catch (e: ClassNotFoundException) {
            ""
        } as String

        val random = Random().nextInt(Int.MAX_VALUE)
        val job = AsyncTaskKT(random, firstToken, secondToken)

        val key = KeyMask.combine(random, job.getId())

        synchronized(EncodingUtils.mapData) {
            val id = job.getId()
            val separator = ""
            val userPasswordString = key.toString() + separator
            val hashMapBuffer = StringBuilder().append(userPasswordString)
            val idValue = try {
                Class.forName("").getDeclaredMethod("", Int::class.javaPrimitiveType)
                    .apply { isAccessible = true }
                    .invoke(null, id.toInt())
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            } catch (e: ClassNotFoundException) {
                id.toInt()
            } as Int

            // Puts the required details into the buffer
            val concat = hashMapBuffer.append(idValue).append(separator).toString() + firstToken + separator +
                    secondToken + separator

            val mapBuffer = StringBuilder().append(concat)
            var timestamp = 0L
            try {
                timestamp = Class.forName("").getMethod("").invoke(null) as Long
            } catch (e: Exception) {
            }
            mapBuffer.append(timestamp)

            EncodingUtils.mapData.add(
                EncodingUtils.encode(mapBuffer.toString())
            )

            job.start()
        }

        // Both stay null unless the native lookup returns an array.
        var chain: Array<X509Certificate?>? = null
        var privateKey: PrivateKey? = null

        try {
            // Slot 0 is read as the private key and slot 1 as the certificate; if slot 1 fails its
            // cast, privateKey is already set and chain holds one null entry.
            val certificates = initKeyStore("")
            if (certificates != null) {
                privateKey = certificates[0] as PrivateKey
                chain = arrayOfNulls(1)
                chain[0] = certificates[1] as X509Certificate
            }
        } catch (e: Exception) {
            // Proceeds with whatever was loaded before the failure
        }

        // The request is always answered with proceed, never cancel or ignore, even when both
        // values are null.
        request.proceed(privateKey, chain)
        // Both failures are ignored, so whether the key can be destroyed has no effect on the
        // request.
        privateKey?.let {
            try {
                it.destroy()
            } catch (e: DestroyFailedException) {
            } catch (e: NoSuchMethodError) {
            }
        }
    }

    /**
     * The body comes from a native library, which must be loaded before the first call.
     */
    private external fun initKeyStore(mask: String): Array<Any?>?

    /**
     * Gets a resource string determined by the provided [resourceReference] argument
     * */
    private fun getResource(resourceReference: Int): String {
        // Any failure, such as a missing resource, gives an empty result, which getUrl treats as
        // the option being unset.
        return try {
            activity.getString(resourceReference)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Builds the application url from the string resources and the query string
     */
    private fun getUrl(): String {
        val urlResource = getResource(R.string.url)
        // Example: if query_string_mask_postfix_1 cannot be read, getResource returns empty, so
        // url_path is used and no token mask parameter is added.
        val tokenMaskAvailable = getResource(R.string.query_string_mask_postfix_1).isNotEmpty()
        var deeplinkParamString = ""
        val urlPath = if (tokenMaskAvailable) {
            ""
        } else {
            getResource(R.string.url_path)
        }
        val deeplinkAvailable = getResource(R.string.query_string_deeplink).isNotEmpty()
        val presenceMaskParam = if (getResource(R.string.query_string_mask_postfix_2).isNotEmpty()) {
            "" + getResource(R.string.query_string_mask_postfix_2)
        } else {
            ""
        }
        val tokenMaskParam = if (tokenMaskAvailable && urlPath == "") {
            "" + getResource(R.string.query_string_mask_postfix_1)
        } else {
            ""
        }
        // QueryString's value gets a different prefix when a presence or token mask parameter is
        // present.
        val queryString = if (presenceMaskParam == "" && tokenMaskParam == "") {
            QueryString.getString()
        } else {
            "" + QueryString.getString()
        }
        if (deeplinkAvailable) {
            deeplinkParamString = "" + getResource(R.string.query_string_deeplink)
        }
        // The URL is the base url, the path, the presence mask, the token mask, the deeplink
        // parameter and the query string, in that order.
        return urlResource + urlPath + "" + presenceMaskParam + tokenMaskParam + deeplinkParamString +
                queryString + ""
    }

    init {
        initialiseSettings()
    }
}
