package com.sky.core.player.sdk.engine

import android.view.View
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.di.PlaybackStateList
import com.sky.core.player.sdk.subtitles.SubtitleAppearance
import com.sky.playerframework.player.coreplayer.Player
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import org.kodein.di.DI
import org.kodein.di.instance

/**
 * Base player engine providing:
 * - Timed action scheduling
 * - Event listeners list
 * - State lifecycle handling
 */
internal abstract class PlayerController(kodein: DI) : PlayerEngine {
    internal val asyncCoroutineScope: CoroutineScope by kodein.instance(tag = "ASYNC_COROUTINE_SCOPE")
    internal val mainThreadCoroutineScope: CoroutineScope by kodein.instance(tag = "MAIN_THREAD_COROUTINE_SCOPE")
    private val mutex = Mutex()
    
    // Timed action scheduling
    val pendingActions = ConcurrentLinkedQueue<TimedAction>()
    
    // Registered player event listeners
    val listeners: MutableList<PlayerEventListener> = ArrayList()
    
    // Playback state lifecycle handling
    val stateHolder = PlaybackStateList()
    var lastFullscreen: Boolean? = null
    var timestamp: Long? = 0L

    private val layoutChangeListener: View.OnLayoutChangeListener = PlayerViewLayoutListener(this)
    
    /**
     * Timed action wrapper for scheduling actions at specific playback positions
     */
    class TimedAction(
        private val triggerTime: Long,
        private val action: () -> Unit
    ) {
        // A range whose first equals last never matches, even at triggerTime: 5..5 with trigger 5
        // gives false.
        fun isInRange(range: LongRange): Boolean {
            val hasValidRange = range.first != range.last
            return hasValidRange && range.contains(triggerTime)
        }
        
        fun execute() = action()
    }
    
    /**
     * Executes pending actions that fall within the specified range while playing
     */
    fun runPendingActionsInRange(range: LongRange): Boolean {
        var didExecute = false
        
        // The state check runs per action. All matches are collected before any executes, and
        // matched actions stay in the queue.
        pendingActions
            .filter { playerState == PlayerState.PLAYING && it.isInRange(range) }
            .onEach { didExecute = true }
            .forEach { it.execute() }
        
        // True only if at least one action ran; an empty queue gives false.
        return didExecute
    }
    
    /**
     * Gets the current playback state: the last one recorded, unless the engine keeps its own
     * (PlayerEngineItem keeps the state its player last reported, null for one it does not map)
     */
    open val playerState: PlayerState?
        get() = stateHolder.last()
    
    /**
     * Records a new playback state
     */
    fun onPlaybackStateChanged(newState: PlayerState) {
        stateHolder.add(newState)
    }
    
    // What the engine does with its player beyond the PlayerEngine contract
    abstract fun getPlayer(): Player

    abstract fun isActive(): Boolean

    abstract fun startPlayback()

    abstract fun restartPlaybackFromJob()

    abstract fun setSubtitlesActive(appearance: SubtitleAppearance?)

    abstract fun setSubtitleInactive()

    abstract fun setSubtitleDelay(delayMs: Int)

    abstract fun onDroppedFrames(count: Int)

    abstract fun initDebugView()

    abstract fun onVideoStarted(timestamp: Long?, flag: Boolean)

    /**
     * Notifies all registered listeners of an event
     */
    internal fun notifyListeners(action: PlayerEventListener.() -> Unit) {
        // Listeners are called in list order, synchronously on the calling thread.
        listeners.forEach(action)
    }
}
