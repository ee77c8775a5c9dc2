/*
 * onCreate builds the screen's parts and links them through one event emitter. The web callback
 * and the media-session callback subscribe to it, and the web and player controllers are given it
 * to emit into. The JS interface is registered under its class's simple name, which is the name
 * the page must call it by. The lifecycle methods pass the foreground state to the web interface
 * and web controller. onDestroy takes the parts down: it unsubscribes the media callback, releases
 * the session, stops the player and destroys the web view.
 */
package sky.wrapper.tv

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.sky.clientlib.event.EventEmitter

import sky.wrapper.tv.device.KeyHandler
import sky.wrapper.tv.player.PlayerController
import sky.wrapper.tv.splashScreen.SplashScreen
import sky.wrapper.tv.web.WebCallback
import sky.wrapper.tv.web.WebController
import sky.wrapper.tv.web.WebInterface

/**
 * The TV app's launcher: hosts the web app in a web view over the player, with the JS bridge, the
 * media session and the controller keys.
 */
class MainActivity : FragmentActivity() {

    private lateinit var webView: WebView
    private lateinit var webController: WebController
    private lateinit var webInterface: WebInterface
    private lateinit var playerController: PlayerController
    private lateinit var keyHandler: KeyHandler
    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionCallback: MediaSessionCallback
    private val eventEmitter = EventEmitter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wrapper_activity_main)
        webView = findViewById(R.id.wrapper_web_view)
        val splashScreen = findViewById<SplashScreen>(R.id.wrapper_splash_screen)
        val playerContainer = findViewById<FrameLayout>(R.id.wrapper_player_container)

        // The same WebCallback is both subscribed to the emitter and handed to the web controller.
        val webCallback = WebCallback(webView)
        eventEmitter.subscribe(webCallback)
        webController = WebController(this, webView, splashScreen, eventEmitter, webCallback)
        playerController = PlayerController(this, playerContainer, eventEmitter)
        webInterface = WebInterface(this, webController, playerController)
        webInterface.updateLoginCallback { }
        webView.addJavascriptInterface(webInterface, WebInterface::class.java.simpleName)
        keyHandler = KeyHandler(webView)

        mediaSession = MediaSessionCompat(this, MainActivity::class.java.simpleName)
        mediaSessionCallback = MediaSessionCallback(mediaSession, playerController, webView)
        mediaSession.setCallback(mediaSessionCallback)
        eventEmitter.subscribe(mediaSessionCallback)
        // The session is made active and set as the activity's media controller, so media key
        // presses are routed to mediaSessionCallback.
        mediaSession.isActive = true
        MediaControllerCompat.setMediaController(this, mediaSession.controller)

        // The launch intent may carry no data, in which case a null string is passed on. The deep
        // link is handed over before the first load starts.
        webController.onDeeplink(intent?.dataString)
        webController.load()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this newer intent rather than the launch
        // one.
        setIntent(intent)
        webController.onDeeplink(intent.dataString)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // Motion events that the key handler does not consume fall through to the default
        // handling.
        return keyHandler.onGenericMotionEvent(event) || super.onGenericMotionEvent(event)
    }

    override fun onResume() {
        super.onResume()
        webInterface.setAppInForeground(true)
        webController.onResume()
    }

    override fun onPause() {
        // The foreground flag is cleared before super.onPause, which mirrors onResume, where it is
        // set after super.
        webInterface.setAppInForeground(false)
        webController.onPause()
        super.onPause()
    }

    override fun onStop() {
        webController.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // The callback is unsubscribed before the release, so the Stopped event that
        // playerController.stop() may emit below never reaches a released session.
        eventEmitter.unsubscribe(mediaSessionCallback)
        mediaSession.release()
        playerController.stop()
        webView.destroy()
        super.onDestroy()
    }
}
