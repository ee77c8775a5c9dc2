package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import support.AdBreakListener
import support.DispatchKeys

// Holds the session's state fields and a static dispatcher that routes indexed calls to the
// class's bookmark, playback start, stop, position and error-code handling.
class SessionControllerImpl(
    @JvmField val sessionMetadata: SessionMetadata,
    @JvmField val sessionPrecursor: SessionPrecursor,
) : SessionControllerInternal,
    PlayerEngineItemListener,
    BufferingTimer.Listener,
    AdBreakListener {

    @JvmField
    var ssaiReleased: Boolean = false
    /**
     * Reading this before case 68 or another caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var options: SessionOptions

    @JvmField
    var seekStart: Long? = null
    @JvmField
    var seekingTo: Long? = null
    @JvmField
    var overrideAutoPlay: Boolean? = null

    companion object {
        // Routes a call by index; indices not handled here go on to dispatch2.
        // For the default-argument cases, a set bit in args[3] means the optional argument is left out.
        @JvmStatic
        fun dispatch(id: Int, vararg args: Any?): Any? {
            var result: Any? = null
            // The divisor is computed at runtime from this constant and DispatchKeys.mask(). A
            // zero divisor throws ArithmeticException. A negative id gives a negative remainder,
            // which matches no case here and goes on to dispatch2.
            val index = id % (0xde86398d.toInt() xor DispatchKeys.mask())
            when (index) {
                67 -> (args[0] as SessionControllerImpl).setMidStreamBookmark()
                68 -> (args[0] as SessionControllerImpl).options = args[1] as SessionOptions
                69 -> (args[0] as SessionControllerImpl).overrideAutoPlay = args[1] as Boolean?
                70 -> (args[0] as SessionControllerImpl).seekStart = args[1] as Long?
                71 -> (args[0] as SessionControllerImpl).seekingTo = args[1] as Long?
                72 -> (args[0] as SessionControllerImpl).ssaiReleased = args[1] as Boolean
                // Unlike case 151, this passes the prefetched item through as given and does not
                // check a flags argument.
                73 -> result = (args[0] as SessionControllerImpl)
                    .startPlayerEngineItemAsync(args[1] as PlayoutResponse, args[2] as PrefetchedItem?)
                74 -> (args[0] as SessionControllerImpl).stopPlayerInMainThreadIfNeeded()
                75 -> result = (args[0] as SessionControllerImpl).timelineCurrentPosition()
                76 -> result = (args[0] as SessionControllerImpl)
                    .withErrorCode(args[1] as PlayerError, args[2] as Boolean?)
                89 -> {
                    val impl = args[0] as SessionControllerImpl
                    // Returns a bound property reference rather than the current value, so the
                    // caller reads addonManager whenever it invokes the reference.
                    result = impl.sessionPrecursor::addonManager
                }
                91 -> {
                    val impl = args[0] as SessionControllerImpl
                    result = impl.sessionMetadata::assetMetadata
                }
                99 -> {
                    val impl = args[0] as SessionControllerImpl
                    val code = args[1] as String
                    val number = args[2] as Long?
                    val flags = args[3] as Int
                    result = impl.getFormattedErrorCode(code, if ((flags and 2) != 0) null else number)
                }
                121 -> {
                    val impl = args[0] as SessionControllerImpl
                    val response = args[1] as PlayoutResponse
                    val item = args[2] as PrefetchedItem?
                    val flags = args[3] as Int
                    impl.initPlayerEngineItem(response, if ((flags and 2) != 0) null else item)
                }
                151 -> {
                    val impl = args[0] as SessionControllerImpl
                    val response = args[1] as PlayoutResponse
                    val item = args[2] as PrefetchedItem?
                    val flags = args[3] as Int
                    result = impl.startPlayerEngineItemAsync(response, if ((flags and 2) != 0) null else item)
                }
                158 -> {
                    val impl = args[0] as SessionControllerImpl
                    val error = args[1] as PlayerError
                    val flag = args[2] as Boolean?
                    val flags = args[3] as Int
                    // Here the optional argument is the first one after the receiver, so bit 1
                    // marks it as left out, not bit 2 as in the other cases.
                    result = impl.withErrorCode(error, if ((flags and 1) != 0) null else flag)
                }
                else -> return dispatch2(index, *args)
            }
            // Setter and Unit-returning cases leave this null.
            return result
        }
    }
}
