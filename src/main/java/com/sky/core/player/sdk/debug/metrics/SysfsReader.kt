package com.sky.core.player.sdk.debug.metrics

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

internal object SysfsReader {
    /**
     * Reads lines from a sysfs file.
     * @param sysfs the file path to read from
     * @param maxCount the maximum number of lines to read
     * @return a list of lines read, or null if the file cannot be read
     */
    fun readLines(sysfs: String, maxCount: Int): List<String>? {
        // Opening and reading share one try, so a missing file and a read error both return null.
        // `use` closes the reader in every case.
        return try {
            // create a reader with a 4KB buffer
            // and read the file line by line until maxCount is reached
            BufferedReader(InputStreamReader(FileInputStream(sysfs)), 4 * 1024).use { reader ->
                // read lines until we reach the maxCount
                return@use ArrayList<String>().apply {
                    var line = reader.readLine()
                    var count = 0
                    // A maxCount of 0 or less returns an empty list, and so does an empty file.
                    while (line != null && count < maxCount) {
                        add(line)
                        line = reader.readLine()
                        count++
                    }
                }
            }
        } catch (e: IOException) {
            // if we can't read the file, return null
            null
        }
    }
}
