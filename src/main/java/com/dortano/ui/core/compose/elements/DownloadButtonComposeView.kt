/*
 * Shows a secondary button whose icon slot draws download progress. It uses the state from
 * ButtonComposeView plus three states of its own. Callers push changes through updateState, and
 * Render reads each state, so every update recomposes the button.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.testTag
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.secondaryButton

@Instrumented
internal class DownloadButtonComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ButtonComposeView(context, attributes, defStyleAttr) {

    private var iconRes: MutableState<Int?> = mutableStateOf(null)
    private var progress: MutableState<Float?> = mutableStateOf(null)
    private var loading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Sets text, icon, progress and loading together. Progress defaults to null and loading to
     * false, so a call that leaves them out clears any progress or loading shown before.
     */
    fun updateState(newText: String, newIconDraw: Int, newProgress: Float? = null, newIsLoading: Boolean = false) {
        setText(newText)
        iconRes.value = newIconDraw
        progress.value = newProgress
        loading.value = newIsLoading
    }

    @Composable
    override fun Render() {
        // The test tag is added to the shared modifier so that tests can find this button.
        secondaryButton(
            modifier = modifier.testTag("download-button"),
            onClick = onClick.value,
            text = _text.value,
            iconContent = {
                iconRes.value?.let {
                    // The icon slot stays empty until updateState supplies an icon resource, since
                    // iconRes starts as null.
                    downloadProgress(
                        icon = it,
                        progress = progress.value,
                        loading = loading.value,
                    )
                }
            },
            contentDescription = contentDescription.value,
            enabled = enabled.value,
        )
    }
}
