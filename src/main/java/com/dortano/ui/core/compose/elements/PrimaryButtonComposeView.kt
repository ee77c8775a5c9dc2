/*
 * Shows a primary button in a classic view hierarchy by passing the state held in
 * ButtonComposeView, including the icon painter, to primaryButton. Render reads each state's
 * value, so setting any of them recomposes the button.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.primaryButton

@Instrumented
internal class PrimaryButtonComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ButtonComposeView(context, attributes, defStyleAttr) {

    @Composable
    override fun Render() {
        primaryButton(
            onClick = onClick.value,
            text = _text.value,
            contentDescription = contentDescription.value,
            modifier = modifier,
            enabled = enabled.value,
            icon = iconPainter.value,
        )
    }
}
