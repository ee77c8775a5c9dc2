/*
 * Computes CPU usage from the first line of /proc/stat as the busy share of ticks since the
 * previous call, so each sample depends on counts stored by the last one.
 */
package com.sky.core.player.sdk.debug.metrics

import android.os.Build

class CpuSource : MetricsSource<CpuData> {
    override val sourceName: String
        get() = "cpu"
    private var lastBusyTicks: Long = 0
    private var lastIdleTicks: Long = 0

    override fun isSupported(): Boolean {
        // Reported as supported only below API level 26.
        return Build.VERSION.SDK_INT < 26
    }

    override suspend fun sample(): CpuData? {
        val read = SysfsReader.readLines("/proc/stat", 1)
        if (read == null) {
            // An unreadable file yields 0 usage and leaves the stored counts unchanged.
            return CpuData(0f)
        } else {
            // The aggregate cpu line has two spaces after its label, so field 1 is empty; fields 2
            // to 4 are user, nice and system ticks, and field 5 is idle.
            val fields = read[0].split(" ")

            val totalBusyTicks = fields[2].toLong() + fields[3].toLong() + fields[4].toLong()
            val totalIdleTicks = fields[5].toLong()

            // Example: busy 300 to 400 and idle 700 to 800 gives 100 × 100 / 200 = 50; the first
            // call measures against zero.
            val cpuUsage = 100.0f * (totalBusyTicks - lastBusyTicks) / (
                    (totalBusyTicks - lastBusyTicks) + (totalIdleTicks - lastIdleTicks)
                    )
            lastBusyTicks = totalBusyTicks
            lastIdleTicks = totalIdleTicks
            return CpuData(cpuUsage)
        }
    }

    companion object
}
