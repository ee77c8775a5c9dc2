/*
 * This is the contract the addon drives: start, reset and stop follow the session lifecycle, and
 * isSupported gates initialisation.
 */
package com.sky.core.player.sdk.addon.displayrecorddetector

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference

interface DisplayRecordDetectorWrapper {
    fun stop()
    fun start(delegateRef: WeakReference<out AddonManagerDelegate>)
    fun reset()
    fun isSupported(): Boolean
}
