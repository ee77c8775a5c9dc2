/*
 * Bridges view-style setter calls to the DropdownButtonComponent composable. Each setter writes
 * one Compose state holder, and Render reads all five holders, so a setter call recomposes the
 * button with the latest values. Setters may run in any order. A value that was never set keeps
 * its initial default: a no-op click, enabled, no badge and empty texts.
 */
package com.dortano.ui.playbackcomponents.playercontrols

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * View that renders the media tracks drawer selector button.
 */
@Instrumented
internal class MediaTracksDrawerSelectorComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewBase(context, attrs, defStyleAttr) {

    /**
     * The no-op lambda default means Render always has a click handler to pass, even before
     * setOnClickListener is called.
     */
    private val clickAction = mutableStateOf<(() -> Unit)>({ Unit })
    private val enabledState = mutableStateOf(true)
    private val audioDescriptionBadge = mutableStateOf(false)
    private val text = mutableStateOf("")
    private val contentDescription = mutableStateOf("")

    public fun setOnClickListener(onClick: () -> Unit) {
        this.clickAction.value = onClick
    }

    public fun setAudioDescriptionBadgeState(enabled: Boolean) {
        audioDescriptionBadge.value = enabled
    }

    public fun setText(newText: String) {
        this.text.value = newText
    }

    public fun setState(enabled: Boolean) {
        this.enabledState.value = enabled
    }

    public fun setContentDescription(description: String) {
        this.contentDescription.value = description
    }

    @Composable
    override fun Render() {
        DropdownButtonComponent(
            clickAction = clickAction.value,
            text = text.value,
            enabledState = enabledState.value,
            contentDescription = contentDescription.value,
            audioDescriptionBadge = audioDescriptionBadge.value,
        )
    }
}
