/*
 * Renders a Compose button whose style follows a variant held in Compose state, with its text
 * resolved through injected Labels. Callers assign labels, then pick a variant and a label. Each
 * setter writes state that Render reads, so later calls recompose the button instead of rebuilding
 * the view.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.primaryButton
import com.dortano.ui.design.components.button.secondaryButton
import com.dortano.ui.labels.Labels

@Instrumented
internal class WatchListButtonComposeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewBase(context, attributeSet, defStyleAttr) {

    /**
     * Held in mutableStateOf so that variant changes recompose Render; DEFAULT and SECONDARY_DARK
     * both fall through to the secondary button.
     */
    private var variant: ButtonVariant by mutableStateOf(ButtonVariant.DEFAULT)

    /**
     * Must be assigned before setLabelString runs, or the lateinit access throws.
     */
    internal lateinit var labels: Labels

    fun setSecondaryDarkVariant() {
        variant = ButtonVariant.SECONDARY_DARK
    }

    fun setPrimaryVariant() {
        variant = ButtonVariant.PRIMARY
    }

    fun setLabelString(@StringRes labelId: Int) {
        _text.value = labels.getString(labelId)
    }

    @Composable
    override fun Render() {
        val clickListener by onClick
        when (variant) {
            ButtonVariant.PRIMARY -> primaryButton(
                clickListener,
                _text.value,
                contentDescription.value,
                modifier,
                enabled.value,
                iconPainter.value,
            )
            else -> secondaryButton(
                clickListener,
                _text.value,
                contentDescription.value,
                modifier,
                enabled.value,
                iconPainter.value,
            )
        }
    }
}
