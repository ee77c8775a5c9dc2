/*
 * Hosts a PlayerFragment in android.R.id.content and lays a React Native parental PIN screen over
 * the fragment's view. onCreate checks SPS auth and then calls launchPlayer, which makes the
 * window secure and either reuses a fragment, creates one from the intent extras, or reloads the
 * existing one. The PIN flow runs in a fixed order. onMessage stores the certificate, attaches a
 * hidden root view, loads "ParentalPinScreen" and sets pinPending. onLayout then shows the screen,
 * and onFlagChanged reports the PIN result. onUrlChanged hides and detaches the PIN and hands the
 * new token to the fragment. Orientation is forced to landscape while playing and is changed again
 * on pause and stop.
 */
package com.selnelix.player

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactRootView
import com.selnelix.NowTVApp
import com.selnelix.error.codes.SpsErrorMapping
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.VideoMetaData
import com.selnelix.react.CustomReactActivityDelegate
import com.selnelix.react.CustomReactAppCompatActivity
import com.selnelix.react.ParentalPinReactScreen
import com.selnelix.react.rnModule.RNOnLayoutModule
import com.selnelix.startup.StartupActivity
import com.selnelix.util.DialogHelper
import com.selnelix.view.activity.BindingAdapterActivity
import com.selnelix.view.activity.PlayBackPreparationFragment
import com.selnelix.view.activity.PlayerLaunchListener
import de.sky.online.R
import timber.log.Timber

class PlayerActivity : BindingAdapterActivity(), PlayerListener, RNOnLayoutModule.LayoutListener, PlayerLaunchListener {

    /**
     * Set only in getPreloadedViews; setPinVisible reads it, so that call must have happened first
     * or the lateinit access throws.
     */
    private lateinit var reactRootViewParentalPinScreen: ParentalPinReactScreen

    /**
     * Set by onMessage; PlayerReactDelegate hands it to React as the "certificate" launch option.
     */
    private var certificate: String? = null

    /**
     * Replaced with a fresh instance on each attachPinRootView; getPreloadedViews looks one up by
     * id only while this is null.
     */
    private var reactRootView: ReactRootView? = null

    private var container: ViewGroup? = null

    /**
     * True from setPinVisible(true) until setPinVisible(false); while true, onUserLeaveHint does
     * not enter picture-in-picture.
     */
    private var pinVisible = false

    /**
     * Set once onMessage has loaded the PIN screen so the next onLayout shows it; hiding the PIN
     * clears it.
     */
    private var pinPending = false

    /**
     * Null until launchPlayer finds or creates a fragment.
     */
    private var fragment: PlayerFragment? = null

    override fun createReactActivityDelegate(): ReactActivityDelegate? {
        return createPlayerReactDelegate()
    }

    /**
     * Both delegate factories return a PlayerReactDelegate, so the launch options carry the
     * certificate.
     */
    override fun createReactDelegate(): CustomReactActivityDelegate {
        return createPlayerReactDelegate()
    }

    protected fun createPlayerReactDelegate(): PlayerReactDelegate {
        return PlayerReactDelegate(this, mainComponentName)
    }

    override fun applyOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Playback starts here only when SPS holds an auth token, after moving one over from an
     * earlier install if needed. Otherwise the startup flow restarts and this activity finishes.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val spsService = NowTVApp.getInstance().appComponent.spsManager
        if (spsService.migrateAndCheckAuthToken()) {
            // Keys match those written by createIntent; launchPlayer builds a new fragment only if
            // both values are non-null.
            val videoMetaData: VideoMetaData? = getIntent().getParcelableExtra<VideoMetaData>("BUNDLE_VIDEO_META_DATA")
            val params = getIntent().getParcelableExtra<PlayerParams>(
                "BUNDLE_PLAYBACK_PARAMS"
            )
            launchPlayer(videoMetaData, params)
        } else {
            // In this branch no fragment has been set, so the finish override only calls super.
            val restartIntent = StartupActivity.createRestartIntent(this, true)
            startActivity(restartIntent)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Unsubscribes before subscribing with "Viewing"; onPause unsubscribes again, so the
        // subscription lasts only from start to pause.
        unsubscribeFromLightstreamer2()
        subscribeToLightstreamer2("Viewing")
    }

    override fun shouldShowNotifications(): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // F1 is sent by test automation
        if (keyCode == KeyEvent.KEYCODE_F1) {
            Timber.e("-- KEYCODE_F1 -- Triggered by Automation")
            val decorView = getWindow().decorView
            // SYSTEM_UI_FLAG_VISIBLE is zero, so assigning it clears every other visibility flag
            // and brings the system bars back; returning true consumes the key.
            val uiOptions = View.SYSTEM_UI_FLAG_VISIBLE
            decorView.systemUiVisibility = uiOptions
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    @SuppressWarnings("CPD-START")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the preparation fragment if one is shown, and to the player
        // fragment only while it is added.
        val prepFragment = supportFragmentManager.findFragmentById(R.id.playback_prep_container)
        if (prepFragment is PlayBackPreparationFragment) {
            prepFragment.onActivityResult(requestCode, resultCode, data)
        }
        if (fragment != null && fragment!!.isAdded()) {
            fragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressWarnings("CPD-END")
    protected override fun onPause() {
        super.onPause()
        // The PIN root view is removed from the fragment's view on every pause.
        detachPinRootView()
        unsubscribeFromLightstreamer2()
        val isPhone = getResources().getBoolean(R.bool.is_phone)
        val videoMetaData: VideoMetaData? = getIntent().getParcelableExtra<VideoMetaData>("BUNDLE_VIDEO_META_DATA")
        // Kids content is recognised only by a background URL equal to "KIDS".
        val isKids = "KIDS" == videoMetaData?.backgroundUrl
        val orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        // Example: on a phone with non-kids content the activity switches to sensor portrait; on a
        // tablet, or for kids content, it uses the orientation stored by createIntent.
        requestedOrientation = if (isPhone && !isKids) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else orientation
    }

    override fun getPreloadedViews(): List<ParentalPinReactScreen> {
        // A new ParentalPinReactScreen is built on each call and overwrites the field that
        // setPinVisible reads.
        if (reactRootView == null) {
            reactRootView = findViewById(R.id.rct_parental_pin)
        }
        reactRootViewParentalPinScreen = ParentalPinReactScreen("ParentalPinScreen", reactRootView)
        return listOf(reactRootViewParentalPinScreen)
    }

    override fun onUrlChanged(spsToken: String?) {
        // Runs on the UI thread because it changes views. Hiding the PIN also unmounts and
        // detaches it before the fragment shows the player again with the new token.
        runOnUiThread(Runnable {
            setPinVisible(false)
            val fragment = fragment
            if (fragment != null) {
                fragment.showPlayerView()
                fragment.showPlayingState()
                fragment.onPipCleanup()
                fragment.setSessionToken(spsToken)
            }
        })
    }

    override fun onFlagChanged(bool: Boolean) {
        // True means the PIN was accepted. False shows the wrong-PIN dialog and leaves the PIN
        // screen in place.
        if (bool) {
            val fragment = fragment
            fragment?.onPinAccepted()
        } else {
            val error = SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel()
            DialogHelper.showErrorDialogDefault(supportFragmentManager, resources, error, null)
        }
    }

    override fun onMessage(certificate: String) {
        this.certificate = certificate
        attachPinRootView()
        // isInPictureInPictureMode needs API 26; when in PiP, the fragment's PiP cleanup runs on
        // the UI thread.
        if (Build.VERSION.SDK_INT >= 26 && isInPictureInPictureMode()) {
            runOnUiThread(Runnable {
                val fragment = fragment
                fragment?.onPipCleanup()
            })
        }
        loadApp("ParentalPinScreen")
        // Set after loadApp; onLayout shows the PIN only while this is true.
        pinPending = true
    }

    private fun attachPinRootView() {
        // add updated root view
        reactRootView = ReactRootView(getApplicationContext())
        val id: Int = getResources().getIdentifier("rct_parental_pin", "id", getPackageName())
        reactRootView?.setId(id)
        reactRootView?.visibility = View.INVISIBLE
        // Added to the fragment's root view; if there is no fragment, nothing is added.
        container = fragmentViewContainer()
        container?.addView(reactRootView)
    }

    private fun fragmentViewContainer(): ViewGroup? {
        val f = fragment
        if (f != null) {
            return f.view as ViewGroup?
        }
        return null
    }

    protected override fun onUserLeaveHint() {
        // Pauses playback first. Picture-in-picture is then entered only if a fragment exists and
        // the PIN is not showing.
        pausePlayback()
        super.onUserLeaveHint()
        if (fragment != null && !pinVisible && fragment != null) {
            fragment!!.onPipEnter()
        }
    }

    private fun pausePlayback() {
        val fragment = fragment
        if (fragment != null && fragment.hasPlayerView()) {
            fragment.onPipStartLocal()
        }
    }

    private fun detachPinRootView() {
        // Re-reads the fragment's view instead of relying on the container stored at attach time.
        container = fragmentViewContainer()
        container?.removeView(reactRootView)
    }

    private fun setPinVisible(visible: Boolean) {
        // Hiding also unmounts React, removes the root view and clears pinPending, so showing the
        // PIN again needs a new onMessage.
        val rootView = reactRootViewParentalPinScreen.rootView
        rootView?.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            reactRootView?.unmountReactApplication()
            detachPinRootView()
            pinPending = false
        }
        pinVisible = visible
    }

    override fun launchPlayer(data: VideoMetaData?, params: PlayerParams?) {
        // The secure flag is added on every launch, before any fragment exists.
        setSecureWindow()
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentById(android.R.id.content)
        if (fragment != null && fragment is PlayerFragment) {
            this.fragment = fragment
        }
        // A fragment is created only when none is held and both arguments are non-null. Otherwise
        // an existing fragment reloads with the values given, which may be null. With no fragment
        // and a null argument, nothing happens.
        if (this.fragment == null && data != null && params != null) {
            val newFragment = BasePlayerFragment.createFragment(data, params)
            this.fragment = newFragment
            // createFragment may return null, in which case no transaction is committed and
            // this.fragment stays null.
            if (newFragment != null) {
                fragmentManager.beginTransaction().replace(android.R.id.content, newFragment).commit()
            }
        } else if (this.fragment != null) {
            this.fragment!!.reloadVideo(data, params)
        }
    }

    private fun setSecureWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onLayout() {
        // Layout callbacks only show the PIN after onMessage has set pinPending.
        if (pinPending) {
            setPinVisible(true)
        }
    }

    override fun onBackPressed() {
        // The fragment handles back first; super runs only when there is no fragment or it returns
        // false.
        if (fragment == null || !fragment!!.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // Stops PiP on every finish path, including the restart branch of onCreate.
        if (fragment != null) {
            fragment!!.stopPip()
        }
        super.finish()
    }

    protected override fun onStop() {
        super.onStop()
        // Releases the orientation lock once the activity is no longer visible.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    }

    /**
     * An inner class, so getLaunchOptions reads the activity's current certificate.
     */
    inner class PlayerReactDelegate(activity: CustomReactAppCompatActivity, mainComponentName: String?) :
        CustomReactActivityDelegate(activity, mainComponentName) {
        override fun getLaunchOptions(): Bundle {
            val bundle = Bundle()
            bundle.putString("certificate", certificate)
            // isLiveStream is sent as true for all content.
            bundle.putBoolean("isLiveStream", true)
            return bundle
        }
    }

    companion object {

        /**
         * FLAG_ACTIVITY_FORWARD_RESULT passes the caller's result target on to this activity. The
         * recorded launching orientation is what onPause falls back to.
         */
        fun createIntent(context: Context, data: VideoMetaData?, params: PlayerParams?, enableLandscapeLock: Boolean): Intent {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            intent.putExtra("BUNDLE_VIDEO_META_DATA", data)
            intent.putExtra("BUNDLE_PLAYBACK_PARAMS", params)
            intent.putExtra("orientation", getOrientation(context))
            intent.putExtra("ENABLE_LANDSCAPE_LOCK", enableLandscapeLock)
            return intent
        }

        private fun getOrientation(context: Context): Int {
            // Portrait maps to sensor portrait; landscape or any other value maps to sensor
            // landscape.
            return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }
    }
}
