/*
 * Forwards WebView client callbacks to a WebController: certificate requests go to the controller,
 * and a load error hides the web view and opens ErrorActivity.
 */
package sky.wrapper.tv.web

import android.content.Intent
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import sky.wrapper.tv.ErrorActivity

class WebViewEventHandler(private val controller: WebController) : WebViewClient() {
    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
        controller.loadCertificateAndPrivateKey(request)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        // Setting this flag stops the progress handler from making the web view visible again when
        // loading reaches 100.
        controller.requestFailed = true
        controller.webView.visibility = View.GONE

        controller.activity.startActivity(Intent(controller.activity, ErrorActivity::class.java))
    }
}
