/*
 * Hosts the Compose concurrency dialog inside a classic view, driven by a view model that Koin
 * injects. Content renders the view model's state and sends user events back to it. The initialise
 * method stores the listener, collects one-off result or cancel events on the supplied lifecycle
 * and then sends the Initialise event. Either outcome notifies the listener and tears the view
 * down, and detaching from the window tears it down as well.
 */
package com.selnelix.player.concurrencyDialog

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope

import com.ralvolin.domain.account.usecase.GetCachedPersonalisedRailsUseCase
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.common.collectUiState

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConcurrencyDialogComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs), KoinComponent {
    private val viewModel by inject<ConcurrencyDialogViewModel>()

    private var dialogListener: ConcurrencyDialogListener? = null
    private var collectJob: Job? = null

    @Composable
    override fun Content() {
        // Keeps the composition across detach until the lifecycle owner of the view tree is
        // destroyed.
        this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        val state = viewModel.state().collectUiState()
        AppTheme {
            ConcurrencyDialog(
                state = state.value,
                onEvent = viewModel::handleEvent
            )
        }
    }

    fun initialise(
        lifecycle: Lifecycle,
        concurrencyDialogType: GetCachedPersonalisedRailsUseCase,
        dialogListener: ConcurrencyDialogListener
    ) {
        this.dialogListener = dialogListener
        // Cancels any collector from an earlier initialise call, so events are not forwarded
        // twice.
        collectJob?.cancel()
        collectJob = lifecycle.coroutineScope.launch {
            viewModel.events().collect(::handleEvent)
        }
        // Sent after the listener and collector are set up, so responses can reach the listener.
        viewModel.handleEvent(ConcurrencyDialogEvent.Initialise(concurrencyDialogType))
    }

    private fun handleEvent(event: DialogEvent) {
        when (event) {
            is DialogEvent.Result -> {
                dialogListener?.onResult(event.result)
                // Dismissing clears the listener, so after one outcome it receives nothing
                // further.
                dismiss()
            }
            DialogEvent.Cancelled -> {
                dialogListener?.onCancelled()
                dismiss()
            }
        }
    }

    private fun dismiss() {
        // cancel coroutine
        collectJob?.cancel()
        // release reference to dialogListener
        dialogListener = null
        // release compose resources
        disposeComposition()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dismiss()
    }
}
