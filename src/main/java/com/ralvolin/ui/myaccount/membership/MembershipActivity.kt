/*
 * Hosts the membership screen in Compose and turns the view model's one-off effects into
 * navigation to other activities. onCreate draws MembershipScreen from uiState, passes user events
 * to viewModel.handleEvent, and collects effects only while the activity is at least started.
 * onStart sends a Start event each time, so the view model hears of every return to the
 * foreground, not just the first creation.
 */
package com.ralvolin.ui.myaccount.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralvolin.ui.common.compose.localisedStringResource
import com.ralvolin.ui.home.HomeActivity
import com.ralvolin.ui.iap.WelcomeActivity
import com.ralvolin.ui.iap.ultraboostupsell.UltraBoostUpSellActivity
import com.ralvolin.ui.myaccount.WebViewActivity
import com.selnelix.react.ReactLocaliser
import com.selnelix.view.activity.BaseNowActivity
import de.sky.online.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MembershipActivity : BaseNowActivity() {

    /**
     * Koin supplies the view model, which survives configuration changes, so its state and effect
     * stream outlive a recreated activity.
     */
    private val viewModel by viewModel<MembershipViewModel>()

    private val stringProvider by inject<ReactLocaliser>()

    private fun openWelcome(url: String) {
        startActivity(WelcomeActivity.createIntent(this@MembershipActivity, url = url))
    }

    /**
     * The web view title is always the localised help label, whatever url the effect carries.
     */
    private fun openWebView(url: String) {
        WebViewActivity.start(
            context = this@MembershipActivity,
            title = stringProvider.getString(R.array.label_myaccount_help),
            url = url,
        )
    }

    private fun openHome(url: String?) {
        startActivity(HomeActivity.createIntent(this@MembershipActivity, url))
    }

    private fun openUltraBoostUpSell(url: String?) {
        UltraBoostUpSellActivity.start(
            context = this@MembershipActivity,
            promoUrlToOpen = url,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Until the first emission arrives, the screen renders a default MembershipUiState.
            val uiState = viewModel.uiState.collectAsState(MembershipUiState())
            MembershipScreen(
                title = localisedStringResource(R.array.label_my_account_your_membership),
                uiState = uiState,
                handleEvent = viewModel::handleEvent,
                scrollState = rememberScrollState(),
            )
        }
        // Navigation effects are only handled while the activity is at least started
        lifecycleScope.launch {
            // repeatOnLifecycle cancels this collection when the activity falls below STARTED and
            // relaunches it on the next start, so effects become navigation only while the
            // activity is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel
                    .effects
                    .collect { uiEffect ->
                        when (uiEffect) {
                            is MembershipUiEffect.NavigateBack -> onBackPressedDispatcher.onBackPressed()
                            is MembershipUiEffect.NavigateHelp -> openWebView(uiEffect.url)
                            is MembershipUiEffect.NavigateHome -> openHome(uiEffect.url)
                            is MembershipUiEffect.NavigateWelcome -> openWelcome(uiEffect.url)
                            is MembershipUiEffect.NavigateUltraBoost -> openUltraBoostUpSell(uiEffect.url)
                        }
                    }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This also fires after returning from any screen opened by the effects above.
        viewModel.handleEvent(MembershipUiEvent.Start)
    }

    companion object {
        /**
         * The intent carries no extras.
         */
        fun createIntent(context: Context) = Intent(context, MembershipActivity::class.java)
    }
}
