/*
 * Bridges a visibility flag to a separately added ChromecastDrawer view. Setting visible writes
 * Compose state, and Render pushes that value to the drawer and applies it to its own full-width
 * Box through pointerVisibility.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ChromecastDrawerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewBase(context, attrs, defStyleAttr) {

    private val visibleState = mutableStateOf(value = false)

    // The drawer is created on first use and attached to this view's parent.
    private val chromecastDrawer by lazy {
        // The first read happens in Render, so by then this view needs a ViewGroup parent; a null
        // parent or a parent of another type makes the cast throw.
        ChromecastDrawer(context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (this@ChromecastDrawerView.parent as ViewGroup).addView(this)
        }
    }

    var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }

    @Composable
    override fun Render() {
        // Runs on every recomposition, so each change of visible reaches the drawer.
        chromecastDrawer.setVisible(isVisible = visible)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .pointerVisibility(isVisible = visible),
        )
    }
}
