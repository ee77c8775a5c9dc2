package com.dortano.feature.webpage.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.webpage.ui.compose.InfoWebPageComposeFragment
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import ip.DeviceInfo
import javax.inject.Inject

/**
 * An Activity whose onCreate() method adds an [InfoWebPageComposeFragment] to show a web page,
 * passing this activity's intent extras on to the fragment.
 */
@Instrumented
@AndroidEntryPoint
class WebPageActivity : WebPageBaseActivity() {

    /**
     * Provided by dependency injection. Used to decide which screen orientation to request,
     * depending on whether the device is a phone or not.
     */
    @Inject
    lateinit var deviceInfo: Lazy<DeviceInfo>

    @Instrumented
    companion object {
        /**
         * Returns an intent for starting a WebPageActivity.
         *
         * @param type the `InfoWebPageType` of the page to show
         * @param title title of the page to show, may be null
         * @param content content of the page to show
         */
        fun createIntent(
            context: Context,
            type: InfoWebPageType,
            title: String?,
            content: String,
        ) = Intent(context, WebPageActivity::class.java).apply {
            // These keys become the fragment's argument keys, because onCreate passes the extras
            // through unchanged; renaming one here means renaming it where the arguments are read.
            putExtra("type", type)
            putExtra("title", title)
            putExtra("content", content)
        }
    }

    /**
     * Adds an `InfoWebPageComposeFragment` built from this activity's intent extras and sets
     * the requested screen orientation.
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity was finished during super.onCreate, skip adding the fragment and setting
        // the orientation.
        if (isFinishing) return

        // If no saved state was supplied, add an `InfoWebPageComposeFragment` based on this
        // activity's intent extras.
        if (savedInstanceState == null) {
            // Only on first creation: after recreation the fragment manager restores the existing
            // fragment, so adding another would stack a duplicate.
            val transaction = supportFragmentManager.beginTransaction()

            // The activity's extras become the fragment's arguments, so the fragment sees type,
            // title and content.
            transaction.add(
                android.R.id.content,
                InfoWebPageComposeFragment::class.java,
                intent.extras,
                "InfoWebPageComposeFragment"
            )

            transaction.commit()
        }

        // On a phone, keep the screen in portrait (either way up, following the sensor).
        // Otherwise leave the orientation up to the system.
        requestedOrientation = if (deviceInfo.get().screenSize == DeviceInfo.ScreenSize.Phone) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
