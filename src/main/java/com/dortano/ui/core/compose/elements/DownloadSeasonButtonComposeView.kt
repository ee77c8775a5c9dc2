/*
 * Hosts a season download button in a view. Four Compose states hold the click action, the
 * description, the display state and the progress, and the setters write them. Render passes their
 * current values to seasonButton, so each write recomposes it. The button starts in StartResume
 * with a no-op click, an empty description and no progress.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class DownloadSeasonButtonComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeSeasonButtonBase(context, attributes, defStyleAttr) {

    internal val onClick: MutableState<() -> Unit> = mutableStateOf({})
    internal val contentDescription: MutableState<String> = mutableStateOf("")
    internal val uiState: MutableState<SeasonButtonState> = mutableStateOf(SeasonButtonState.StartResume)
    internal var progress: MutableState<Float?> = mutableStateOf(null)

    @Composable
    override fun Render() {
        seasonButton(
            onClick = onClick.value,
            contentDescription = contentDescription.value,
            state = uiState.value,
            progress = progress.value,
        )
    }

    fun setContentDescription(newContentDescription: String) {
        contentDescription.value = newContentDescription
    }

    fun setOnClickListener(onClick: () -> Unit) {
        this.onClick.value = onClick
    }

    /**
     * The setter only takes a number, so progress is null only until the first call.
     */
    fun setProgress(currentProgress: Float) {
        this.progress.value = currentProgress
    }

    fun setState(state: SeasonButtonState) {
        this.uiState.value = state
    }
}
