/*
 * Fills a DisplayMetrics for an activity, choosing which display call to use by SDK level, behind
 * the same modulo-based dispatch used in DeviceInfo.
 */
package sky.wrapper.tv.util

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics

import ij.DispatchKeys

@Suppress("DEPRECATION")
object DisplayMetricsCompat {

    private fun dispatchMetrics(op: Int, vararg args: Any?): Any? {
        val divisor = 0xde86398d.toInt() xor DispatchKeys.value()
        return when (op % divisor) {
            1 -> {
                val dm = DisplayMetrics()
                val activity = args[0] as Activity
                // At or above the threshold, the activity's display supplies the real metrics. A
                // null display leaves dm at its default values.
                if (Build.VERSION.SDK_INT >= ((0x15f4adb1 or 0x15f4adaf) and (368356785.inv() or 368356783.inv()))) activity.display?.getRealMetrics(dm)
                else activity.windowManager.defaultDisplay.getMetrics(dm)
                dm
            }
            else -> null
        }
    }

    /**
     * The result is metrics only when 425734 reduces to case 1 under the runtime divisor.
     */
    fun getDisplayMetrics(activity: Activity): DisplayMetrics = dispatchCompat(425734, activity) as DisplayMetrics

    fun dispatchCompat(op: Int, vararg args: Any?): Any? = dispatchMetrics(op, *args)
}
