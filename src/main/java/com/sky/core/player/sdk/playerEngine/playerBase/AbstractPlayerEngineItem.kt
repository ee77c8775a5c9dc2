package com.sky.core.player.sdk.playerEngine.playerBase

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.sessionController.StateHistory
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.asActivityOrNull
import com.sky.core.player.sdk.util.getDefaultDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * Abstract [PlayerEngineItemInternal] implementation
 */
abstract class AbstractPlayerEngineItem(kodein: DI) : PlayerEngineItemInternal {

    // Async scopes
    internal val asyncCoroutineScope: CoroutineScope by kodein.instance<CoroutineScope>("ASYNC_COROUTINE_SCOPE")
    internal val mainThreadCoroutineScope: CoroutineScope by kodein.instance<CoroutineScope>("MAIN_THREAD_COROUTINE_SCOPE")

    // Triggers
    internal val playheadTriggerController: PlayheadTriggerController by kodein.instance<PlayheadTriggerController>()

    internal var eventConsumer = mutableListOf<PlayerEngineItemListener>()

    /**
     * The list is iterated directly, so an action must not add or remove listeners while it runs.
     */
    fun forEachListener(action: (PlayerEngineItemListener) -> Unit) {
        eventConsumer.forEach(action)
    }

    /**
     * The latest known playhead value, retained so that listeners set up later can still read it.
     */
    internal abstract var lastKnownPlayhead: Long?

    internal val lastKnownPlayheadMutex = Mutex()

    /**
     * The same logic applies to play state
     */
    internal var lastKnownPlayState: PlayerState?
        get() = stateHistory.lastOrNull()
        set(state) {
            // Each assignment appends to the history instead of replacing it. Reading returns the
            // newest entry.
            stateHistory.add(state)
        }

    internal val stateHistory = StateHistory()

    // == [ Fullscreen logic ] ===========================================================================================================================

    /**
     * Cached version of the latest know fullscreen state.
     * We use this to avoid calling the listeners when the player relayouts without a fullscreen change.
     */
    internal var lastKnownFullscreenState: Boolean? = null

    /**
     * Listens for when the full screen state of the player changes
     */
    private val fullScreenListener = View.OnLayoutChangeListener { v: View, _, _, _, _, oldLeft, oldTop, oldRight, oldBottom ->

        if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
            // what does activity will host me? / am i embedded
            val myActivity = kodein.direct.instanceOrNull<Activity>() ?: v.context.asActivityOrNull()
                ?: throw NullPointerException("null cannot be cast to non-null type android.app.Activity") // grab the actual real screen size, no matter what its density is
            // Real metrics include areas such as system bars, so the view is compared with the
            // whole physical screen.
            val metrics = DisplayMetrics()
            myActivity.getDefaultDisplay().getRealMetrics(metrics) // grab the current player parent size /\ device
            // Fullscreen means the view covers at least the real display in both dimensions: a
            // 1920x1080 view on a 1920x1080 display counts, a 1920x1000 one does not.
            var isFullscreen: Boolean? = v.width >= metrics.widthPixels && v.height >= metrics.heightPixels

            // this is to keep track of the actual state that was set.
            if (lastKnownFullscreenState != null) {
                val lastState = lastKnownFullscreenState
                // A relayout that leaves the fullscreen state unchanged nulls the result, so
                // listeners are only told about real transitions.
                if (isFullscreen == lastState) isFullscreen = null

            }
            // only trigger the callback when we have an actual change in size
            if (isFullscreen == null) {
                return@OnLayoutChangeListener
            }
            val fullscreen: Boolean = isFullscreen
            forEachListener {
                it.onFullScreenChange(fullscreen)
            }
            // The cache starts as null, so the first size change always notifies. It is updated
            // only after every listener has been called.
            lastKnownFullscreenState = fullscreen



        }
    }

    /**
     * Register our listener to the view's layout change event
     */
    fun registerToFullScreenEvent() = this.playerView?.addOnLayoutChangeListener(fullScreenListener)

    /***
     * Unregister the view's layout change event
     */
    fun unregisterToFullScreenEvent() = fullScreenListener.let { listener -> this.playerView?.removeOnLayoutChangeListener(listener) }

}
