/*
 * Shows a dropdown button inside a classic view hierarchy by passing the state held in
 * ButtonComposeView to dropdownButton. Render reads each state's value, so changing any of them
 * recomposes the button. Unlike the primary variant, it passes no icon.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.dropdownButton

@Instrumented
internal class ButtonDropdownComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ButtonComposeView(context, attributes, defStyleAttr) {

    @Composable
    override fun Render() {
        dropdownButton(
            onClick = onClick.value,
            text = _text.value,
            contentDescription = contentDescription.value,
            modifier = modifier,
            enabled = enabled.value,
        )
    }
}
