/*
 * Renders a binge card in Compose that slides in from below while the presenter's state is
 * visible, drawing the original or the V2 card depending on the state's type. Every card action
 * goes through dispatchAction to the presenter, and entering or leaving the viewport sends an
 * all-zero Progress action. On attach the view registers itself as an observer of its view-tree
 * lifecycle, and on detach it removes itself. presenter.cleanupDependencies runs both on lifecycle
 * destroy and on detach, so it can run twice for one view.
 */
package com.dortano.player.ui.binge.presentation.vod

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.galratec.ui.binge.bingecard.BingeCardAction
import com.galratec.ui.binge.bingecard.BingeCardContent
import com.galratec.ui.binge.bingecard.BingeCardState
import com.galratec.ui.binge.bingecard.BingeCardType
import com.galratec.ui.binge.bingecard.BingeCardV2Content
import com.dortano.ui.core.compose.viewport.onViewport
import javax.inject.Inject
import playerviewport.viewportListener
import responsive.responsiveValue

class VodBingeWidgetView(context: Context, attrs: AttributeSet?) : VodBingeBaseView(context, attrs, 0),
    DefaultLifecycleObserver {

    /**
     * Lateinit, so injection has to happen before Render, onDestroy or onDetachedFromWindow reads
     * it; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: VodBingeWidgetPresenter

    // Routes the card's actions to the presenter
    private val dispatchAction: (BingeCardAction) -> Unit = {
        when (it) {
            BingeCardAction.Play -> presenter.play()
            BingeCardAction.Dismiss -> presenter.dismiss()
            is BingeCardAction.Progress -> presenter.onProgress(
                it.duration,
                it.progress,
                it.elapsedSeconds
            )

            BingeCardAction.Pause -> presenter.pause()
            BingeCardAction.Skip -> presenter.skip()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Cleans up when the owning lifecycle is destroyed, which covers the case where that happens
     * while the view is still attached.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.cleanupDependencies()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration happens only if a view-tree lifecycle owner exists at attach time; without
        // one, none of the lifecycle callbacks fire, but detach cleanup still runs.
        findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        // The observer is removed before cleanup so that a later destroy of the same lifecycle
        // does not reach this detached view.
        findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
        presenter.cleanupDependencies()
        super.onDetachedFromWindow()
    }

    @Composable
    override fun Render() {
        // The initial value is shown until the presenter's state first emits, and it carries
        // isInEditMode so the layout editor can draw the card. Collection follows the lifecycle
        // and pauses while it is below STARTED.
        val cardState = presenter.state.collectAsStateWithLifecycle(
            initialValue = BingeCardState(
                isEditMode = isInEditMode
            )
        )

        // While visible is false the card runs its exit slide, and its content stays composed
        // until that animation finishes.
        SlideInAndOutAnimation(
            visible = cardState.value.visible
        ) {
            when (cardState.value.type) {
                // Each size passes two values to responsiveValue, which picks one per layout. The
                // card keeps 40dp clear of the end and bottom edges. Both viewport enter and
                // viewport exit reach presenter.onProgress(0, 0, 0) as duration, progress and
                // elapsed seconds.
                BingeCardType.BingeCard -> BingeCardContent(
                    state = cardState.value,
                    onAction = dispatchAction,
                    cardWidth = responsiveValue(64.dp, 96.dp),
                    subtitleTextSize = responsiveValue(12.sp, 16.sp),
                    titleTextSize = responsiveValue(14.sp, 20.sp),
                    labelTextSize = responsiveValue(12.sp, 16.sp),
                    controlsSpacing = responsiveValue(12.dp, 16.dp),
                    playPauseIconSize = responsiveValue(24.dp, 32.dp),
                    modifier = Modifier
                        .padding(end = 40.dp, bottom = 40.dp)
                        .height(responsiveValue(112.dp, 176.dp))
                        .onViewport(
                            viewportListener = viewportListener(),
                            isEnabled = true,
                            onEnterOrExit = { dispatchAction(BingeCardAction.Progress(0, 0, 0)) }
                        )
                )

                // The V2 card takes all the space it is given and uses no responsive sizing. It
                // reports viewport changes the same way as the original card.
                BingeCardType.BingeCardV2 -> BingeCardV2Content(
                    state = cardState.value,
                    onAction = dispatchAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .onViewport(
                            viewportListener = viewportListener(),
                            isEnabled = true,
                            onEnterOrExit = { dispatchAction(BingeCardAction.Progress(0, 0, 0)) }
                        )
                )
            }
        }
    }

    /**
     * The enter and exit slides use a very-low-stiffness spring with a fixed 2500-pixel offset
     * that does not depend on the card's height. The card rises from 2500 px below its resting
     * place and falls back the same distance, and the spring counts as settled within IntOffset's
     * visibility threshold.
     */
    @Composable
    private fun SlideInAndOutAnimation(
        visible: Boolean,
        content: @Composable AnimatedVisibilityScope.() -> Unit
    ) {
        androidx.compose.animation.AnimatedVisibility(
            visible = visible,
            enter = slideInVertically(
                animationSpec = spring(
                    stiffness = Spring.StiffnessVeryLow,
                    visibilityThreshold = IntOffset.VisibilityThreshold
                ),
                initialOffsetY = { 2500 }
            ),
            exit = slideOutVertically(
                animationSpec = spring(
                    stiffness = Spring.StiffnessVeryLow,
                    visibilityThreshold = IntOffset.VisibilityThreshold
                ),
                targetOffsetY = { 2500 }
            ),
            content = {
                content()
            },
        )
    }

    companion object
}
