/*
 * Shows the Chromecast connection indicator as a view. XML attributes fix the icon size, the size
 * override, the animation, the tint and the background once in init. The click handler and the
 * connection state are kept in Compose state, so setter calls from outside redraw the indicator.
 * Render reads both states and builds the appearance arguments once per composition.
 */
package com.dortano.feature.chromecast.ui.button

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import chromecast.ChromecastState

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A [ChromecastButton] is a view that uses to render the [ChromecastConnectionIndicator] and then
 * handle taps.
 */
@Instrumented
class ChromecastButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeViewBase(context, attrs, defStyleAttr) {

    private val onClickState = mutableStateOf<() -> Unit>(value = {})
    private val connectionState = mutableStateOf<ChromecastConnectionState>(value = ChromecastConnectionState.Disconnected)

    private var tintColor: Int = android.graphics.Color.WHITE
    private var backgroundColor: Int? = null
    private var autoAnimate: Boolean = false
    private var iconSize: Dp = 24.dp
    private var iconSizeOverride: Dp? = null

    init {
        clipChildren = false

        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ChromecastButton,
            0,
            0,
        )
        // getDimension returns pixels, and dividing by density gives dp; for example, 72 px at
        // density 3 gives 24.dp. Without the attribute the 24.dp default stays.
        iconSize = resources.displayMetrics.density
            .let { pixels -> (attributes.getDimension(R.styleable.ChromecastButton_iconSize, 0f) / pixels).dp }
            .takeIf { attributes.hasValue(R.styleable.ChromecastButton_iconSize) }
            ?: iconSize

        // Unlike iconSize, this stays null when the attribute is absent.
        iconSizeOverride = resources.displayMetrics.density
            .let { pixels -> (attributes.getDimension(R.styleable.ChromecastButton_iconSizeOverride, 0f) / pixels).dp }
            .takeIf { attributes.hasValue(R.styleable.ChromecastButton_iconSizeOverride) }

        autoAnimate = attributes.getBoolean(R.styleable.ChromecastButton_autoAnimate, autoAnimate)
        tintColor = attributes.getColor(R.styleable.ChromecastButton_iconTint, tintColor)
        // A default of 0 can't tell an absent attribute from a transparent color, so hasValue
        // decides and an absent attribute gives null.
        backgroundColor = attributes.getColor(R.styleable.ChromecastButton_iconBackground, 0)
            .takeIf { attributes.hasValue(R.styleable.ChromecastButton_iconBackground) }
        // The typed array must be returned after use; every value needed later is already copied
        // into the fields above.
        attributes.recycle()
    }

    /**
     * Set the handler for when this [ChromecastButton] is tapped.
     *
     * @param onClick Click listener to notify for the [ChromecastButton].
     */
    fun setOnClickListener(onClick: () -> Unit) {
        onClickState.value = onClick
    }

    /**
     * Set the state of this [ChromecastButton]. This controls the appearance of the
     * [ChromecastConnectionIndicator].
     *
     * @param state State to set for the [ChromecastButton].
     */
    fun setState(state: ChromecastState) {
        // Maps the Chromecast state to the indicator's own connection state; writing the Compose
        // state makes Render recompose.
        connectionState.value = state.asConnectionState()
    }

    @Composable
    override fun Render() {
        val connectionState by this.connectionState
        val onClickState by this.onClickState

        val tint = Color(tintColor)
        val background = backgroundColor?.let { Color(it) }

        // Remembered without keys, so the appearance is fixed at the first composition; the fields
        // read here are set only in init.
        val arguments = remember {
            ChromecastAppearanceArguments(
                iconSize = iconSize,
                iconSizeOverride = iconSizeOverride,
                autoAnimate = autoAnimate,
                tintColor = tint,
                backgroundColor = background,
            )
        }

        ChromecastConnectionIndicator(
            appearanceArguments = arguments,
            connectionState = connectionState,
            onClick = onClickState,
        )
    }
}
