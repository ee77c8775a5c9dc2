/*
 * Shows a paged mini product view in Compose inside a full-screen, edge-to-edge dialog with no
 * dimming and no window animation. When the dialog's view is created, it fades out the first child
 * of the parent fragment's root view, and it fades that view back in when the dialog is destroyed.
 * The `instant` field is copied from the UI state during composition and read by
 * `getFadeDuration`, so the fade length depends on the state's `isInstant` value at the moment
 * each lifecycle callback runs.
 */
package com.dortano.feature.pdp.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.core.view.WindowCompat
import androidx.core.view.children
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.pdp.ui.common.MiniPdpNavigation
import com.dortano.feature.pdp.ui.pager.MiniPdpPager
import com.dortano.feature.pdp.ui.utils.fadeIn
import com.dortano.feature.pdp.ui.utils.fadeOut
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.rememberState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import minipdp.MiniPdpContract

@AndroidEntryPoint
internal class MiniPdpDialogFragment : ComposeDialogFragment() {
    /**
     * Hilt injects this before the fragment's lifecycle callbacks run, and `Render` passes it to
     * `rememberState`.
     */
    @Inject
    internal lateinit var navigator: Navigator<MiniPdpNavigation>

    /**
     * The only link between the Compose state and the view-level fade code: it is written in
     * `Render` and read by `getFadeDuration`.
     */
    private var instant: Boolean = false

    @Composable
    override fun Render() {
        val viewModel = viewModel<MiniPdpViewModel>()
        val state: State<MiniPdpContract.UiState> = viewModel.rememberState(navigator)
        // Keying the effect on `isInstant` means the field is rewritten only when that value
        // changes, not on every recomposition.
        LaunchedEffect(state.value.isInstant) {
            instant = state.value.isInstant
        }
        // Nothing is drawn until the state carries a non-null `pages` list.
        state.value.pages?.let {
            MiniPdpPager(
                it,
                state.value.selectedIndex,
                state.value,
                viewModel.playerStates,
                viewModel::emitEvent
            )
        }
    }

    private fun findHostView(): View? {
        // Returns null, so no fade happens, when there is no parent fragment, its view is not a
        // `ViewGroup`, or that view has no children.
        return (parentFragment?.view as? ViewGroup)?.children?.firstOrNull()
    }

    private fun getFadeDuration(): Long {
        // For example, `instant` true gives 0 ms, and false gives 250 ms.
        return if (instant) 0L else 250L
    }

    override fun onDestroy() {
        super.onDestroy()

        // Restores the host view that `onViewCreated` faded out.
        findHostView()?.fadeIn(getFadeDuration())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after `super` so that the dialog window exists for `configureWindow`.
        findHostView()?.fadeOut(getFadeDuration())

        configureWindow()
    }

    private fun configureWindow() {
        dialog?.window?.apply {
            attributes = attributes.apply {
                // With the window's own enter and exit animation turned off, the host fade is the
                // only visible transition.
                windowAnimations = 0

                // To make the dialog full screen.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT

                // The new flags are ORed into the existing ones so that flags already set on the
                // window are kept.
                flags = flags or (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // Go edge-to-edge to let the Compose UI behind status/navigation bars.
                if (Build.VERSION.SDK_INT >= 28) {
                    @Suppress("DEPRECATION")
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            // A zero dim amount means the dialog window does not darken what lies behind it.
            setDimAmount(0f)
            // Resolves to the fragment's `setCancelable`, since `Window` has no such method, and
            // lets the back key dismiss the dialog.
            setCancelable(true)

            // Passing false stops the window from fitting its content inside the system bars, so
            // the Compose UI must handle insets itself.
            WindowCompat.setDecorFitsSystemWindows(this, false)

            // Remove the background so Compose can draw its own.
            setBackgroundDrawable(null)

            // Make the status bar transparent so Compose edge-to-edge content appears underneath
            if (Build.VERSION.SDK_INT < 35) {
                // This is skipped from API 35 onward, where the setter is deprecated.
                @Suppress("DEPRECATION")
                statusBarColor = Color.TRANSPARENT
            }
        }
    }
}
