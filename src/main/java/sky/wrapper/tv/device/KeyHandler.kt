/*
 * Turns game controller stick movement into key presses on the wrapped WebView. The constructor
 * fills three maps keyed by axis id with a key code, a threshold and a reset flag.
 * onGenericMotionEvent hands each MotionEvent to dispatchAxisEvent, which checks source and
 * action, reads every mapped axis and sends a key-down when an axis crosses its threshold after
 * returning to centre. The reset flags carry state between events, so one push gives one press.
 */
package sky.wrapper.tv.device

import android.view.KeyEvent
import android.view.MotionEvent
import android.webkit.WebView

import ij.BitMaskSourceA
import ij.BitMaskSourceC
import ij.BitMaskSourceE
import ij.ConfigValues
import ij.ConstantSourceBeta
import ij.DispatchKeys

/**
 * Converts joystick and game pad input into keyboard events to allow interaction with the web view.
 */
class KeyHandler(@JvmField val webView: WebView) {
    /**
     * Every axis in axisKeycodeMap gets a threshold in initialiseAxisMaps, which is why the lookup
     * below uses !!.
     */
    @JvmField
    val axisThresholdMap: MutableMap<Int, Double> = HashMap()
    @JvmField
    val axisKeycodeMap: MutableMap<Int, Int> = HashMap()
    /**
     * True once the axis has been inside the open band (-threshold, threshold); a key fires only
     * while this is true.
     */
    @JvmField
    val axisResetMap: MutableMap<Int, Boolean> = HashMap()

    // The branch is chosen by the remainder of switchCase against a runtime key
    private fun dispatchAxisEvent(switchCase: Int, vararg args: Any?): Any? {
        val booleanWrapperZero: Boolean = 0 > 1
        // Stays false unless a key event is sent.
        var booleanWrap: Boolean = booleanWrapperZero
        when (switchCase % (0xde86398d.toInt() xor DispatchKeys.key())) {
            3 -> {
                initialiseAxisMaps()
                return null
            }

            4 -> return isGameControllerMovement(args[0] as MotionEvent)
            1 -> {
                val event = args[0] as MotionEvent
                if (isGameControllerMovement(event)) {
                    val iterator = axisKeycodeMap.entries.iterator()
                    while (iterator.hasNext()) {
                        val axisEntry = iterator.next()
                        val axis = axisEntry.key
                        val keycode = axisEntry.value
                        // Read before the flag is overwritten, so the test uses the state left by
                        // the previous event.
                        val axisReset = axisResetMap[axis]
                        val threshold = axisThresholdMap[axis]!!
                        val value = event.getAxisValue(axis).toDouble()

                        // With threshold 0.5, values 0.8, 0.9, 0.1, 0.7 fire on 0.8, not on 0.9,
                        // re-arm on 0.1 and fire on 0.7; values at or below -threshold only clear
                        // the flag.
                        axisResetMap[axis] = value < threshold && value > -threshold

                        if (value >= threshold && axisReset!!) {
                           // Action 0 is KeyEvent.ACTION_DOWN; the break means at most one axis
                           // fires per event.
                           webView.dispatchKeyEvent(KeyEvent(0, keycode))
                            booleanWrap = true
                            break
                        }
                    }
                } else {
                    booleanWrap = false
                }

                return booleanWrap
            }

            else -> return null
        }
    }

    init {
        initialiseAxisMaps()
    }

    private fun initialiseAxisMaps() {
        val firstAxis = BitMaskSourceC.key() xor (0x64b47674.toInt() xor 0x6cecda17.toInt())
        val keycodeLeft = BitMaskSourceA.key()
        // (a | b) & (~a | ~b) is a xor b, so keycodeRight ends up as keycodeLeft xor
        // secondKeycode.
        val secondKeycode: Int = (0x34d37b36 or 0x656cfeb5) and (886274870.inv() or 1701641909.inv())
        val keycodeLeft2: Int = keycodeLeft or secondKeycode
        val keycodeRight: Int = (keycodeLeft2 and (keycodeLeft.inv() or secondKeycode.inv()))
        axisKeycodeMap[firstAxis] = keycodeRight

        val axisKey = ConstantSourceBeta.key()
        val axisMask = 0x688809a7 xor 0x2aa319df
        // (~m & k) | (~k & m) is axisKey xor axisMask.
        val secondAxis: Int = (axisMask.inv() and axisKey) or (axisKey.inv() and axisMask)
        axisKeycodeMap[secondAxis] = ConfigValues.key() xor (0x5cb8606f xor 0x47cd395a)
        axisResetMap[firstAxis] = true
        axisResetMap[secondAxis] = true
        // A key-derived 64-bit pattern is reinterpreted as a double, shared by both axes.
        val threshold = java.lang.Double.longBitsToDouble(
            DispatchKeys.longKey() xor ((0x1b4bbd2ab264abc1L or 0x709046a55fd1bc52L) and (0x709046a55fd1bc52L.inv() or 1966873653356571585L.inv()))
        )
        axisThresholdMap[firstAxis] = threshold
        axisThresholdMap[secondAxis] = threshold
    }

    private fun isGameControllerMovement(event: MotionEvent): Boolean {
        val source = event.source
        val sourceMaskBase = (0x5e0cb73d or 0x6e7004d8) and (1577891645.inv() or 1852835032.inv())
        val gamepadMask: Int = (830256117.inv() and sourceMaskBase) or (sourceMaskBase.inv() and 0x317cb3f5)

        // -1 - x equals ~x, so the left test is (source & gamepadMask) == gamepadMask, requiring
        // every mask bit in the source.
        return -1 - (-1 - source or (-1 - gamepadMask)) == gamepadMask && event.action == BitMaskSourceE.key() xor 0x4a9880cb
    }

    fun onGenericMotionEvent(event: MotionEvent): Boolean = dispatchAxisEvent(1, event) as Boolean

    fun dispatch(switchCase: Int, vararg args: Any?): Any? = dispatchAxisEvent(switchCase, *args)

}
