/*
 * React Native screen for parental PIN entry. createIntent selects the "ParentalPinScreen" screen
 * and adds the content classification. In onCreate, the activity observes the CastPinViewModel
 * state, then passes the PIN prompt auto-shutdown settings to it. A WrongPin state calls
 * startListening on the view model, and Dismissed finishes the activity. Each onStart tracks a PIN
 * entry page view once analytics is bound.
 */
package com.selnelix.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.selnelix.analytics.AnalyticsPathHelper
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.cast.CastManager
import com.selnelix.domain.analytics.PageName
import com.selnelix.services.AnalyticsHolder
import com.selnelix.view.activity.cast.CastPinViewModel
import com.selnelix.view.activity.cast.PinState
import de.sky.online.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ParentalPinRNActivity : RNActivity() {

    override fun showContent() = R.layout.react_native_pin_layout

    override fun shouldShowNotifications() = false

    /**
     * Koin creates the view model lazily, with the CastManager instance as its parameter, the
     * first time reactDimensionsModule is read.
     */
    private val viewModelLazy = this.viewModel<CastPinViewModel> {
        parametersOf(CastManager.getInstance(this))
    }

    companion object {

        fun createIntent(context: Context, contentClassification: String?, bundle: Bundle): Intent {
            val intent = Intent(context, ParentalPinRNActivity::class.java)
            intent.putExtra(
                "screen",
                "ParentalPinScreen"
            )
            intent.putExtra(
                "contentClassification",
                contentClassification
            )

            // The bundle is copied in last, so any "screen" or "contentClassification" key it
            // holds overrides the values set above.
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before the shutdown settings are sent, so state changes those
        // settings trigger are not missed.
        hideSpinnerView()
        updateScreenDimensions()
    }

    private fun updateScreenDimensions() {
        val isPinPromptAutoShutdownEnabled = intent.getBooleanExtra("PIN_PROMPT_AUTO_SHUTDOWN", false)
        // Defaults to 45 seconds when no duration was passed in
        val autoShutdownDuration =
            intent.getLongExtra("PIN_PROMPT_AUTO_SHUTDOWN_DURATION", 45000L)
        reactDimensionsModule.handlePinResult(
            isPinPromptAutoShutdownEnabled,
            autoShutdownDuration
        )
    }

    private fun hideSpinnerView() {
        // The observer is bound to this activity's lifecycle, and any state other than WrongPin or
        // Dismissed is ignored.
        reactDimensionsModule.state.observe(this, Observer {
            when (it) {
                is PinState.WrongPin ->
                    showSpinnerView()

                is PinState.Dismissed ->
                    finish()
            }
        })
    }

    private fun showSpinnerView() {
        reactDimensionsModule.startListening()
    }

    override fun onStart() {
        super.onStart()
        val contentClassification =
            intent.getStringExtra("contentClassification")
        // The callback may run later, once analytics is bound, and it reads the classification
        // captured here.
        AnalyticsHolder.notifyWhenBound(this, object : AnalyticsHolder.OnAnalyticsBoundListener {
            override fun onAnalyticsBoundListener(analyticsService: AnalyticsTracker) {
                val pageNameHelper = AnalyticsPathHelper(true)
                    .addSegment(contentClassification)
                // Arguments are evaluated in written order, so the name is taken before the
                // "parental pin" segment is added for the title.
                analyticsService.trackPage(
                    pageNameHelper,
                    pageNameHelper.toString(),
                    pageNameHelper.addSegment("parental pin").toString(),
                    PageName.PIN_ENTRY,
                    null,
                    null
                )
            }
        })
    }

    /**
     * Reading this property triggers the lazy view model creation above.
     */
    private val reactDimensionsModule: CastPinViewModel
        get() = viewModelLazy.value
}
