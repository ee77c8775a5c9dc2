/*
 * Maps integer format codes to the player SDK's PlaybackType and the addon ContentType, with 6 and
 * 7 both meaning Preview and 3 or any unlisted value rejected. For an unknown code each mapper
 * builds a message from shifted code points, formats it with the code and throws
 * IllegalArgumentException. Each mapper has a dispatcher that casts its first argument to Int and
 * calls it only for the key-selected branch.
 */
package sky.wrapper.tv.player.coreVideoSDK

import com.sky.core.player.sdk.common.model.PlaybackType

import ij.BitMaskSourceC
import ij.BitMaskSourceD
import ij.BitMaskSourceE
import ij.CodePointCodec
import ij.CodePointReader
import ij.DispatchKeys
import com.sky.core.player.addon.common.playback.ContentType

object FormatTypeUtil {

    /**
     * Converts the format type int to the specific playback type the sdk player requires
     */
    @JvmStatic
    fun getPlaybackType(playbackType: Int): PlaybackType {
        return when (playbackType) {
            0 -> PlaybackType.Linear
            1 -> PlaybackType.VOD
            2 -> PlaybackType.SingleLiveEvent
            4 -> PlaybackType.Download
            5 -> PlaybackType.Clip
            6, 7 -> PlaybackType.Preview
            8 -> PlaybackType.FullEventReplay
            else -> {
                val keyMask = (0x39389ecd or 0x4677069c) and (960011981.inv() or 1182205596.inv())
                // Both lines use the (a | b) & (~a | ~b) = a xor b pattern, so shift below is a
                // literal-derived base xor a runtime key, cut to a Short.
                val keyBase = (keyMask or 0x80b0654c.toInt()) and (keyMask.inv() or (-2135923380).inv())
                val keySource = BitMaskSourceD.key()
                val shift = ((keyBase.inv() and keySource) or (keySource.inv() and keyBase)).toShort()
                // One slot per char suffices because a string never has more code points than
                // chars.
                val codePoints = IntArray("".length)
                val reader = CodePointReader("")
                var length = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val codec = CodePointCodec.of(codePoint)
                    // Each value is raised by twice the shift plus its index; for shift 3,
                    // positions 0, 1, 2 add 6, 7, 8.
                    codePoints[length] = codec.encode(shift + shift + length + codec.decode(codePoint))
                    length++
                }
                val format = String(codePoints, 0, length)
                // The rejected code is inserted through String.format, and the throw ends the
                // call.
                throw IllegalArgumentException(String.format(format, playbackType))
            }
        }
    }

    // The branch is chosen by the remainder of switchCase against a runtime key
    @JvmStatic
    fun dispatchPlaybackType(switchCase: Int, vararg args: Any?): Any? {
        return when (switchCase % (0xde86398d.toInt() xor DispatchKeys.key())) {
            4 -> getPlaybackType(args[0] as Int)
            else -> null
        }
    }

    /**
     * Converts the format type int to the common playback type
     */
    fun getCommonPlaybackType(playbackType: Int): ContentType {
        // Mirrors getPlaybackType code for code, so a new format needs an entry in both.
        return when (playbackType) {
            0 -> ContentType.Linear
            1 -> ContentType.Vod
            2 -> ContentType.SingleLiveEvent
            4 -> ContentType.Download
            5 -> ContentType.Clip
            6, 7 -> ContentType.Preview
            8 -> ContentType.FullEventReplay
            else -> {
                val keySource = BitMaskSourceE.key()
                val keyMask = 0x187718d5 xor 0xad1059a0.toInt()
                // keyBase is keySource xor keyMask; shift is keyOffset xor keyBase, cut to a
                // Short.
                val keyBase = (keySource or keyMask) and (keySource.inv() or keyMask.inv())
                val keyOffset = BitMaskSourceC.key()
                val shift = ((keyOffset or keyBase) and (keyOffset.inv() or keyBase.inv())).toShort()
                val codePoints = IntArray("".length)
                val reader = CodePointReader("")
                var length = 0
                while (reader.hasNext()) {
                    val codePoint = reader.next()
                    val codec = CodePointCodec.of(codePoint)
                    val decoded = codec.decode(codePoint)
                    val doubledShift = shift + shift
                    // (a & b) + (a | b) equals a + b, so each value drops by 2 * shift + index,
                    // the reverse of getPlaybackType; for shift 3, positions 0, 1, 2 subtract 6,
                    // 7, 8.
                    codePoints[length] = codec.encode(decoded - ((doubledShift and length) + (doubledShift or length)))
                    length++
                }
                val format = String(codePoints, 0, length)
                throw IllegalArgumentException(String.format(format, playbackType))
            }
        }
    }

    // The branch is chosen by the remainder of switchCase against a runtime key
    private fun dispatchCommonPlaybackType(switchCase: Int, vararg args: Any?): Any? {
        return when (switchCase % (0xde86398d.toInt() xor DispatchKeys.key())) {
            // Other remainders return null without reading args.
            1 -> getCommonPlaybackType(args[0] as Int)
            else -> null
        }
    }

    fun dispatch(switchCase: Int, vararg args: Any?): Any? = dispatchCommonPlaybackType(switchCase, *args)
}
