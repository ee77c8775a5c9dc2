/*
 * Samples device memory through ActivityManager, the Java heap through Runtime and the native heap
 * through Debug, reporting each as a total and a used amount in bytes.
 */
package com.sky.core.player.sdk.debug.metrics

import android.app.ActivityManager
import android.content.Context
import android.os.Debug

class MemorySource constructor(private val context: Context) : MetricsSource<MemoryData> {

    override val sourceName: String
        get() = "mem"
    /**
     * Looked up once at construction, so the context must be able to provide the service then.
     */
    private val activityManager =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val runtime = Runtime.getRuntime()

    override suspend fun sample(): MemoryData? {
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)

        val total = memInfo.totalMem
        // Used is total minus available, so 4 GB total with 1.5 GB available gives 2.5 GB used.
        val used = total - memInfo.availMem

        val totalJava = runtime.totalMemory()
        // Counts only the heap the runtime currently holds, not its room to grow up to the
        // maximum.
        val usedJava = totalJava - runtime.freeMemory()

        val nativeTotal = Debug.getNativeHeapSize()
        // The native total is the current native heap size, and used is the part of it that is
        // allocated.
        val nativeUsed = Debug.getNativeHeapAllocatedSize()

        return MemoryData(
            MemoryInfo(total, used), MemoryInfo(totalJava, usedJava),
            MemoryInfo(nativeTotal, nativeUsed)
        )
    }

    private companion object
}
