package com.sky.core.player.sdk.debug.stats

import java.io.File

internal class SysfsHelper {

  companion object {
    const val CPU_STATS_SYSFS = "/proc/stat"
    const val PROC_CPU_STATS_SYSFS = "/proc/%d/stat"
  }

  internal fun getDeviceCpuTimes(): Pair<Long, Long>? {
    val linSysfsFile = File(CPU_STATS_SYSFS)
    linSysfsFile.useLines {
      (it.firstOrNull())?.split(" ")?.let {
        // The "cpu" label is followed by two spaces, so the values start at index 2
        val user = it[2].toLong()
        val nice = it[3].toLong()
        val system = it[4].toLong()
        val idle = it[5].toLong()
        // Returns busy time first, then idle. Other columns such as iowait are left out of both.
        return (user + nice + system) to idle
      }
    }

    // Only reached when the file has no lines.
    return null
  }

  internal fun getAppCpuTime(): Long? {
    val pid = android.os.Process.myPid()
    val procStatsSysfs = String.format(PROC_CPU_STATS_SYSFS, pid)
    val procSysfsFile = File(procStatsSysfs)
    procSysfsFile.useLines {
      // NOTE: For proc stats, utime is the 14th and stime the 15th item, with space as delimiter – *-1
      (it.firstOrNull())?.split(" ")?.get(13)?.toLong()?.let { return it }
    }

    return null
  }
}
