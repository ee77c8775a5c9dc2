/*
 * Opens java.io character readers and writers on a given File for callers of FileAccessProvider.
 */
package com.sky.core.player.sdk.util

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer

internal class FileAccessProviderImpl : FileAccessProvider {
    @Throws(IOException::class)
    override fun reader(src: File): Reader {
        return FileReader(src)
    }

    @Throws(IOException::class)
    override fun writer(dst: File, append: Boolean): Writer {
        // When append is false, existing contents of dst are overwritten rather than extended.
        return FileWriter(dst, append)
    }
}
