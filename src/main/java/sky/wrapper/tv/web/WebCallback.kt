/*
 * Each emitted value becomes a JavaScript call name(key, value). Strings go in as JSON string
 * literals and numbers as their text. Events are dropped until a non-empty name is set.
 */
package sky.wrapper.tv.web

import android.webkit.WebView

import com.sky.clientlib.event.EventListener

import org.json.JSONObject

/**
 * Hands each event the app emits to the web app, through the callback function the page names
 * with [setCallback].
 */
class WebCallback(private val webView: WebView) : EventListener {

    private var callback: String? = null

    fun setCallback(callback: String?) {
        this.callback = callback
    }

    override fun onUpdate(key: String, value: String) {
        // Quoting turns a"b into "a\"b", so the value lands in the script as one string literal.
        call(key, JSONObject.quote(value))
    }

    override fun onUpdate(key: String, value: Int) {
        call(key, value.toString())
    }

    override fun onUpdate(key: String, value: Long) {
        call(key, value.toString())
    }

    override fun onUpdate(key: String, value: Double) {
        call(key, value.toString())
    }

    private fun call(key: String, value: String) {
        val name = callback
        if (!name.isNullOrEmpty()) {
            // evaluateJavascript is posted to the web view's thread because emitters may call from
            // other threads.
            webView.post { webView.evaluateJavascript("$name(${JSONObject.quote(key)}, $value)", null) }
        }
    }
}
