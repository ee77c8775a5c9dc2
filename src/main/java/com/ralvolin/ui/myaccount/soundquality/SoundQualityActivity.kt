/*
 * Hosts a Compose sound quality screen driven by a Koin-injected view model: state flows into the
 * screen, user events go to handleEvent, and one-shot effects either navigate back or send the
 * state's cast message to the active cast session.
 */
package com.ralvolin.ui.myaccount.soundquality

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.selnelix.cast.CastManager
import com.selnelix.cast.CastMessenger
import com.selnelix.view.activity.BaseNowActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SoundQualityActivity : BaseNowActivity() {

    private val viewModel: SoundQualityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Until the state flow emits, the screen renders with a default SoundQualityUiState.
            val uiState = viewModel.uiState.collectAsState(SoundQualityUiState())
            SoundQualityScreen(
                uiState = uiState,
                onEvent = viewModel::handleEvent,
            )
        }

        lifecycleScope.launch {
            // Effects are collected only while the activity is at least started; collection is
            // cancelled on stop and restarted on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A cast request carries no payload, so the message sent is whatever castMessage
                // the state holds when the effect arrives.
                viewModel.effects.collect { effect ->
                    when (effect) {
                        is SoundQualityEffect.NavigateBack -> onBackPressedDispatcher.onBackPressed()
                        is SoundQualityEffect.CastRequest -> sendToCast(viewModel.uiState.value.castMessage)
                    }
                }
            }
        }
    }

    fun sendToCast(message: String) {
        // Nothing is sent when no cast manager or current session exists.
        CastManager.getInstance(this)?.currentSession?.let { session ->
            CastMessenger.send(session, message)
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, SoundQualityActivity::class.java)
    }
}
