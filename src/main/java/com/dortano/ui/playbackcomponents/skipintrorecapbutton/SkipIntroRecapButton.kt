/*
 * Shows the skip intro/recap button only while a SkipMarkerUiState is set. Setters write Compose
 * state holders, and Render reads them, so changing either holder recomposes the button.
 */
package com.dortano.ui.playbackcomponents.skipintrorecapbutton

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Ui component to show a skip intro/recap button.
 */
@Instrumented
class SkipIntroRecapButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewBase(context, attrs, defStyleAttr) {
    /**
     * This stays a no-op until a listener is set, so a click before then does nothing.
     */
    private var clickAction = mutableStateOf<(() -> Unit)>({ Unit })
    private val skipMarkerState = mutableStateOf<SkipMarkerUiState?>(null)

    public fun setOnClickListener(onClick: () -> Unit) {
        this.clickAction.value = onClick
    }

    public fun setSkipMarkerUiState(newState: SkipMarkerUiState?) {
        this.skipMarkerState.value = newState
    }

    @Composable
    override fun Render() {
        // A null state renders nothing, so passing null to setSkipMarkerUiState hides the button
        // on the next recomposition.
        val currentSkipMarkerState = skipMarkerState.value ?: return
        SkipIntroRecap(currentSkipMarkerState, clickAction.value)
    }
}
