/*
 * Hosts the about screen: Compose content is drawn from the view model's state, and UI events go
 * back to its handleEvent. One-off effects are collected separately and turned into navigation,
 * either opening a web view or going back. The companion's start launches the screen with a plain
 * intent.
 */
package com.ralvolin.ui.myaccount.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import com.ralvolin.ui.myaccount.WebViewActivity
import com.selnelix.react.ReactLocaliser
import com.selnelix.view.activity.BaseNowActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutScreenActivity : BaseNowActivity() {

    private val viewModel by viewModel<AboutScreenViewModel>()
    private val reactService by inject<ReactLocaliser>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // collectAsState recomposes the content each time the view model emits a new state.
        setContent { AboutScreenContent(viewModel.state.collectAsState().value, viewModel::handleEvent) }
        // launchWhenStarted pauses effect collection while the activity is stopped, so navigation
        // only runs when the screen is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.effect.collect { effect ->
                handleEffect(effect)
            }
        }
    }

    private fun handleEffect(effect: AboutScreenEffect) {
        when (effect) {
            is AboutScreenEffect.OpenWebView -> WebViewActivity.start(
                activity = this@AboutScreenActivity,
                title = effect.title,
                optsTitle = effect.optsTitle
            )
            // Back goes through the same back handling as the system back key.
            AboutScreenEffect.Back -> onBackPressed()
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutScreenActivity::class.java))
        }
    }
}
