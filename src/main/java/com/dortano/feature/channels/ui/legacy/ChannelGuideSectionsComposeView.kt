/*
 * Wraps the channel guide sections composable in a view for layouts that are not Compose. The
 * navigator is set from outside, stays null until then, and is passed on each time Render runs.
 */
package com.dortano.feature.channels.ui.legacy

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.ChannelGuideSectionsState
import com.dortano.feature.channels.ui.components.channelguide.ChannelGuideSections
import com.dortano.ui.arch.Navigator

@Instrumented
class ChannelGuideSectionsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewBase(context, attrs, defStyleAttr) {

    var navigator: Navigator<ChannelGuideSectionsState>? = null

    @Composable
    override fun Render() {
        ChannelGuideSections(navigator = navigator)
    }
}
