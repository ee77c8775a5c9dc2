package com.sky.core.player.addon.common.urlcodec

import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.canRead
import io.ktor.utils.io.core.internal.DangerousInternalIoApi
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.internal.prepareReadNextHead

/**
 * Performs a [block] action for each byte held by this packet
 */
@DangerousInternalIoApi
inline fun ByteReadPacket.forEach(block: (Byte) -> Unit) {
    // Returns before calling block when the packet has no readable first head.
    var current = prepareReadFirstHead(1) ?: return
    // The current head is only released here when reading it failed; a failed advance leaves it alone.
    var release = true
    try {
        do {
            // If block or readByte throws here, release is still true, so the finally completes
            // the current head.
            while (current.canRead()) block(current.readByte())
            release = false
            val next = this.prepareReadNextHead(current) ?: break
            current = next
            release = true
        } while (true)
    } finally {
        if (release) this.completeReadHead(current)
    }
}
