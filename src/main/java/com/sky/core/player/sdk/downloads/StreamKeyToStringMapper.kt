/*
 * Maps a StreamKey to its toString text; the CharSequence return type matches the transform
 * parameter of Kotlin's joinToString.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.StreamKey

/**
 * StreamKey to string mapper
 */
internal object StreamKeyToStringMapper : (StreamKey) -> CharSequence {
    override fun invoke(it: StreamKey): CharSequence {
        return it.toString()
    }
}
