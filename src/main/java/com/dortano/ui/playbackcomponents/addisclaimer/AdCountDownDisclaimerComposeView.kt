/*
 * Hosts the AdCountDownDisclaimer composable inside an Android view, so callers drive it by
 * assigning state. Because state is Compose snapshot state, each assignment of a non-equal value
 * makes Render recompose with it.
 */
package com.dortano.ui.playbackcomponents.addisclaimer

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * View that renders the ad countdown disclaimer for the current state.
 */
@Instrumented
public class AdCountDownDisclaimerComposeView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PrimaryButtonComponent(context, attrs, defStyleAttr) {

    private val defaultState: AdCountDownDisclaimerState = AdCountDownDisclaimerState()

    /**
     * This is delegated to mutableStateOf, so reading it in Render subscribes the composition, and
     * assigning a value equal to the current one triggers no recomposition.
     */
    public var state: AdCountDownDisclaimerState by mutableStateOf(defaultState)

    @Composable
    override fun Render() {
        AdCountDownDisclaimer(
            state = state,
            modifier = Modifier,
        )
    }
}
