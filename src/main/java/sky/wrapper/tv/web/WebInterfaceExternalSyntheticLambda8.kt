/*
 * Holds two untyped values and an index, and runs one of four static helpers chosen by that index.
 * The first value is cast to the helper's owner type and the second to its argument type. Both
 * run() and dispatch() pass through the same modulo key check in handle and return null.
 */
package sky.wrapper.tv.web

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.video.VideoRendererEventListener
import ij.DispatchKeys
import sky.wrapper.tv.player.data.CTVNativeLoadData

class WebInterfaceExternalSyntheticLambda8(val value: Any?, val typeface: Any?, val index: Int) : Runnable {

    // Calls go through a keyed switch; only the masked key 6063 runs the lambda body.
    private fun handle(key: Int, vararg args: Any?): Any? {
        return when (key % (0xde86398d.toInt() xor DispatchKeys.dispatchKey())) {
            6063 -> {
                // Indices 0 to 2 map one-to-one. Any other index takes the last branch, where the
                // second value must be a String despite the field's name.
                when (index) {
                    0 -> WebInterface.`$r8$lambda$TefCcdSqWzsd60oGp1_zBwiGqmg`(
                        value as WebInterface,
                        typeface as CTVNativeLoadData
                    )
                    1 -> ResourcesCompat.FontCallback.`$r8$lambda$ogWJ7e4UAkgZnU7fNvmJ6umiBig`(
                        value as ResourcesCompat.FontCallback,
                        typeface as Typeface
                    )
                    2 -> AudioRendererEventListener.EventDispatcher.`$r8$lambda$wM6x2yOc7LSRokkOnoNaLS7ezfU`(
                        value as AudioRendererEventListener.EventDispatcher,
                        typeface as DecoderCounters
                    )
                    else -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$EnBzaqjI2qZeskK6CNmjQNAFjM8`(
                        value as VideoRendererEventListener.EventDispatcher,
                        typeface as String
                    )
                }
                null
            }
            else -> null
        }
    }

    override fun run() {
        // Uses its own fixed key, and the helper is called only if that key passes the check.
        handle(192788)
    }

    fun dispatch(key: Int, vararg args: Any?): Any? = handle(key, *args)
}
