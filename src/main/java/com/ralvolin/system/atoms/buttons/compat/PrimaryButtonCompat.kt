/*
 * Hosts the Compose PrimaryButton inside a classic View hierarchy. The text and click handler are
 * kept in Compose state, so setting either property from View code recomposes the button.
 */
package com.ralvolin.system.atoms.buttons.compat

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.ralvolin.system.atoms.buttons.PrimaryButton

class PrimaryButtonCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {

    private val textState = mutableStateOf("")
    /**
     * A no-op default means clicks before onClick is assigned do nothing.
     */
    private val onClickState = mutableStateOf<() -> Unit>({})

    var text: String
        get() = textState.value
        set(value) {
            textState.value = value
        }

    var onClick: () -> Unit
        get() = onClickState.value
        set(value) {
            onClickState.value = value
        }

    @Composable
    override fun Content() {
        // Reading the properties here reads their state objects, which is what ties recomposition
        // to later property changes.
        PrimaryButton(
            text = text,
            onClick = onClick
        )
    }
}
