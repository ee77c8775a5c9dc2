package com.sky.core.player.sdk.debug.stats

/**
 * Collect CPU usage for the device and the app itself
 */
class CpuDataCollector(private val sysfsHelper: SysfsHelper = SysfsHelper()) : DataCollector<CpuData> {

    override fun tag() = TAG

    override fun isSupported(): Boolean = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O

    companion object {
        const val TAG = "cpu"
    }

    private var prevDeviceTotal: Long = 0
    private var prevDeviceIdle: Long = 0
    private var prevAppUserModeTime: Long = 0

    /**
     * @return CPU data whose first value is the CPU usage of the device and second value is the CPU usage
     * of the application itself (-1 when the app CPU time is not available)
     */
    private fun getCpuUsageStats(): CpuData {

        // On a failed read, zeros are returned and the previous readings stay as the baseline.
        val deviceTimes = sysfsHelper.getDeviceCpuTimes()
            ?: return CpuData(0f,0f)

        val deviceTotal = deviceTimes.first
        val deviceIdle = deviceTimes.second
        val deviceTotalDelta = deviceTotal - prevDeviceTotal
        val deviceIdleDelta = deviceIdle - prevDeviceIdle
        val deviceUsageDelta = deviceTotalDelta + deviceIdleDelta
        // Share of the first delta in both deltas summed, e.g. 30 and 70 give 30; two zero deltas
        // give NaN.
        val deviceCpuUsage = 100f * deviceTotalDelta / deviceUsageDelta

        val appUserModeTime = sysfsHelper.getAppCpuTime()

        val appCpuUsage = if (appUserModeTime == null) {
            -1f
        } else {
            val appUsageDelta = deviceTotal + deviceIdle - (prevDeviceTotal + prevDeviceIdle)
            // With no earlier app reading, the first sample reports 0 instead of a delta from
            // zero.
            val usage = if (prevAppUserModeTime > 0) {
                100f * (appUserModeTime - prevAppUserModeTime) / appUsageDelta
            } else {
                0f
            }
            prevAppUserModeTime = appUserModeTime
            usage
        }
        prevDeviceTotal = deviceTotal
        prevDeviceIdle = deviceIdle

        return CpuData(deviceCpuUsage,appCpuUsage)

    }

    /**
     * Any error yields zero data, so this never returns null.
     */
    override suspend fun collect(): CpuData? = try {
        getCpuUsageStats()
    } catch (e: Throwable) {
        TAG.verbose { "error collecting Cpu data $e" }
        CpuData(0.0f,0f)
    }

}
