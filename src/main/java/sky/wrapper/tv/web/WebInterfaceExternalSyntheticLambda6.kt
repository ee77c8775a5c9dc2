/*
 * Wraps one of ten deferred calls as a Runnable: the constructor stores a target, an argument and
 * a classId, and handle picks the static helper for that classId, casting target and argument to
 * that helper's parameter types. Both run() and dispatch() go through handle, and every path
 * through it returns null.
 */
package sky.wrapper.tv.web

import android.content.Context
import android.media.AudioTrack
import android.os.ConditionVariable
import androidx.profileinstaller.ProfileInstallerInitializer
import com.comcast.helio.track.VideoTrack
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemImpl
import com.sky.core.player.sdk.time.SeekableTimeRange
import com.sky.core.player.sdk.ui.VideoPlayerView
import ij.DispatchKeys
import ij.NonLinearAd
import sky.wrapper.tv.player.coreVideoSDK.PlayerEventEngineListener

class WebInterfaceExternalSyntheticLambda6(val target: Any?, val argument: Any?, val classId: Int) : Runnable {

    // Calls go through a keyed switch; only the masked key 6063 runs the lambda body.
    private fun handle(key: Int, vararg args: Any?): Any? {
        // The divisor is rebuilt on each call from the constant xor the current dispatchKey().
        // Kotlin's Int remainder keeps the dividend's sign, so a negative key can never yield
        // 6063.
        return when (key % (0xde86398d.toInt() xor DispatchKeys.dispatchKey())) {
            6063 -> {
                // Values 0 through 8 each pick one helper. Any other classId, negative included,
                // falls to the PlayerEventEngineListener branch.
                when (classId) {
                    // Each cast throws if the value is null or of another type, so classId must
                    // agree with the objects passed in. For example, classId 2 needs an AudioTrack
                    // and a ConditionVariable.
                    0 -> WebInterface.`$r8$lambda$n6IvCppe_Wdop4OCB3h0t7yMRWk`(target as WebInterface, argument as NonLinearAd)
                    1 -> ProfileInstallerInitializer.`$r8$lambda$QGpANLTF0YGY0pXfe2eje4OKwkc`(
                        target as ProfileInstallerInitializer,
                        argument as Context
                    )
                    2 -> DefaultAudioSink.`$r8$lambda$ZU4gvoVtvL7eW281SvbTsdqxOK4`(
                        target as AudioTrack,
                        argument as ConditionVariable
                    )
                    3 -> DrmSessionEventListener.EventDispatcher.`$r8$lambda$Go5N0OXEIhSEKTymQYW4yGQpa2E`(
                        target as DrmSessionEventListener.EventDispatcher,
                        argument as DrmSessionEventListener
                    )
                    4 -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$0wEcYr7ztj3ofEMIi0XdztgAhbs`(
                        target as VideoRendererEventListener.EventDispatcher,
                        argument as DecoderCounters
                    )
                    5 -> DeviceCacheManager.`$r8$lambda$gzClAIILakDdvCv_SKNfg0fbl38`(
                        target as DeviceCacheManager,
                        argument as Context
                    )
                    6 -> AppStartTrace.`$r8$lambda$WuUgBZisrHtvoJFj5N2G2FwXrnk`(
                        target as AppStartTrace,
                        argument as TraceMetric.Builder
                    )
                    7 -> PlayerEngineItemImpl.`$r8$lambda$eUYxITVIKoa8ea23zLddArlGbNQ`(
                        target as PlayerEngineItemImpl,
                        argument as VideoTrack
                    )
                    8 -> VideoPlayerView.`$r8$lambda$Ewow0S9M3WcKbS9CZ1U_L21F4xU`(target as VideoPlayerView, argument as Pair<*, *>)
                    else -> PlayerEventEngineListener.`$r8$lambda$EUQjpdxLVzOEMs6HUo0nvvQknYI`(
                        target as PlayerEventEngineListener,
                        argument as SeekableTimeRange
                    )
                }
                null
            }
            else -> null
        }
    }

    override fun run() {
        // Uses a fixed key with no arguments, so the helper runs only if this key passes the check
        // in handle.
        handle(536362)
    }

    /**
     * Lets a caller choose the key. The extra args are forwarded, but the branch taken depends
     * only on key and classId.
     */
    fun dispatch(key: Int, vararg args: Any?): Any? = handle(key, *args)
}
