/*
 * Supplies a Reader for a source file and a Writer for a destination, with an append flag.
 */
package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.File
import java.io.Reader
import java.io.Writer

@Instrumented
interface FileAccessProvider {
    fun reader(src: File): Reader
    fun writer(dst: File, append: Boolean): Writer
}
