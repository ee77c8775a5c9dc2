/*
 * Defers one of five static helper calls behind a Runnable. The stored classId selects the helper,
 * and target and argument are cast to its parameter types. Both run() and dispatch() pass through
 * handle's modulo key check, and the result is always null.
 */
package sky.wrapper.tv.web

import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.perf.util.Timer
import ij.DispatchKeys
import ij.NonLinearAd
import sky.wrapper.tv.player.coreVideoSDK.PlayerEventEngineListener

class WebInterfaceExternalSyntheticLambda9(val target: Any?, val argument: Any?, val classId: Int) : Runnable {

    // Calls go through a keyed switch; only the masked key 6063 runs the lambda body.
    private fun handle(key: Int, vararg args: Any?): Any? {
        return when (key % (0xde86398d.toInt() xor DispatchKeys.dispatchKey())) {
            6063 -> {
                // Ids 0 to 3 are matched exactly. Every other id, negative included, takes the
                // PlayerEventEngineListener branch, which needs a String argument.
                when (classId) {
                    0 -> WebInterface.`$r8$lambda$_E2jW12wHZ6SYCyGFF67F4SrqMk`(target as WebInterface, argument as NonLinearAd)
                    1 -> DrmSessionEventListener.EventDispatcher.`$r8$lambda$VPDG80VEycbvsI4byl49iBfpehI`(
                        target as DrmSessionEventListener.EventDispatcher,
                        argument as DrmSessionEventListener
                    )
                    2 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$i04wPF7sqeF517haiQJIb2PRkco`(
                        target as VideoRendererEventListener.EventDispatcher,
                        argument as VideoSize
                    )
                    // The casts throw on null or mismatched values. For classId 3, the target must
                    // be a MemoryGaugeCollector and the argument a Timer.
                    3 -> MemoryGaugeCollector.`$r8$lambda$dh__sffx_vEwiXhDmYqVqUyF_fc`(
                        target as MemoryGaugeCollector,
                        argument as Timer
                    )
                    else -> PlayerEventEngineListener.`$r8$lambda$vle9sJ1seoBfc_rKq5ZNlOO3y_U`(
                        target as PlayerEventEngineListener,
                        argument as String
                    )
                }
                null
            }
            else -> null
        }
    }

    override fun run() {
        // Uses a fixed key of its own, and the helper only runs if that key passes handle's check.
        handle(708149)
    }

    fun dispatch(key: Int, vararg args: Any?): Any? = handle(key, *args)
}
