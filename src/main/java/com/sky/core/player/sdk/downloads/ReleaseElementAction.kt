/*
 * Releases whatever task the shared reference holds at invocation time, and skips an empty
 * reference.
 */
package com.sky.core.player.sdk.downloads

import kotlin.jvm.internal.Ref
import rm.DownloadTask

/**
 * Release element action
 */
internal class ReleaseElementAction(
    private val ref: Ref.ObjectRef<DownloadTask?>
) : () -> Unit {
    override fun invoke() {
        ref.element?.release()
    }
}
