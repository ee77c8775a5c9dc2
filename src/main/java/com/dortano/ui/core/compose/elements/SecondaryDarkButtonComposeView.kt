/*
 * Shows a secondary dark button in a view hierarchy by passing the ButtonComposeView state,
 * including the icon painter, to secondaryDarkButton. Unlike the other compose wrappers here, it
 * is public, so code outside this module can use it.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.secondaryDarkButton

@Instrumented
public class SecondaryDarkButtonComposeView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ButtonComposeView(context, attributes, defStyleAttr) {

    @Composable
    override fun Render() {
        secondaryDarkButton(
            onClick = onClick.value,
            text = _text.value,
            contentDescription = contentDescription.value,
            modifier = modifier,
            enabled = enabled.value,
            icon = iconPainter.value,
        )
    }
}
