/*
 * Samples memory use each time collect is called, from three sources: system RAM via
 * ActivityManager, the JVM heap via Runtime, and the native heap via Debug. Each source becomes a
 * total/used MemoryInfo, and the three are returned together in one MemoryData. The
 * ActivityManager and Runtime handles are fetched once at construction and reused on every call.
 * The "mem" tag is what tag() reports for this collector.
 */
package com.sky.core.player.sdk.debug.stats

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import com.sky.core.player.sdk.common.PlayerState

internal class MemoryDataCollector(private val context: Context) : DataCollector<MemoryData> {

    private val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val runtime = Runtime.getRuntime()

    override fun tag(): String = TAG

    override suspend fun collect(): MemoryData {
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the passed object in place, so a fresh MemoryInfo is built on each
        // call and no sample shares state with the last one.
        activityManager.getMemoryInfo(memoryInfo)

        // System Memory
        val systemMemory = run {
            val totalMemory: Long = memoryInfo.totalMem
            // Used is derived, not read, e.g. totalMem 4,000 MB with availMem 1,500 MB gives 2,500
            // MB used.
            val usedMemory = totalMemory - memoryInfo.availMem
            MemoryInfo(totalMemory, usedMemory)
        }

        // JVM Memory
        val jvmMemory = run {
            // totalMemory is the heap the JVM currently holds, not its maximum, so the used share
            // is measured against the current heap size.
            val totalMemory = runtime.totalMemory()
            val usedMemory = totalMemory - runtime.freeMemory()
            MemoryInfo(totalMemory, usedMemory)
        }

        // Native Memory
        val nativeMemory = run {
            // Both native figures are read directly, so no subtraction is needed here.
            val totalMemory = Debug.getNativeHeapSize()
            val usedMemory = Debug.getNativeHeapAllocatedSize()
            MemoryInfo(totalMemory, usedMemory)
        }

        return MemoryData(
            system = systemMemory,
            java = jvmMemory,
            native = nativeMemory
        )
    }

    private companion object {
        const val TAG = "mem"
    }
}
