/*
 * Reacts to page-load progress and permission requests for a WebController, which owns the splash
 * screen, web view and failure flag; at full progress the splash is hidden and the web view shown
 * only if no error was reported.
 */
package sky.wrapper.tv.web

import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebChromeEventHandler(private val controller: WebController) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, progress: Int) {
        if (progress == 100) { // hide the splash screen once loading is complete
            controller.splashScreen.visibility = View.GONE

            // Checking requestFailed keeps a failed page hidden behind the error screen.
            if (!controller.requestFailed && controller.webView.visibility == View.GONE) controller.webView.visibility = View.VISIBLE
        }
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // A null request is ignored.
        request?.let { access -> access.grant(arrayOf("")) }
    }
}
