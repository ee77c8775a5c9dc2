package com.sky.core.player.sdk.liveactions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This is a configuration for broadcasting events for timed metadata.
 * The configuration ships with some fixed configs, which you can select.
 */
public sealed class LiveActionsConfiguration : Parcelable {
    @Parcelize
    public data object Production : LiveActionsConfiguration()

    /**
     * Selecting None makes isNotNone false; every other configuration counts as enabled.
     */
    @Parcelize
    public data object None : LiveActionsConfiguration()

    /**
     * The CDN host is a constructor property, so two Development values are equal only when their
     * hosts match.
     */
    @Parcelize
    public data class Development(private val metadataPlaylistCdn: String) : LiveActionsConfiguration()

    /**
     * Convenience variable to determine in code, if Live Actions are enabled or not.
     */
    public val LiveActionsConfiguration.isNotNone: Boolean
        get() = this !is LiveActionsConfiguration.None

    public companion object {
        private val developmentConfiguration: LiveActionsConfiguration =
            Development("metadata-playlist-dev.cdn.example")
    }
}
