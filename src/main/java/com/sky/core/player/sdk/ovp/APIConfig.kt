package com.sky.core.player.sdk.ovp

/**
 * Settings of the calls to the OVP integration.
 */
internal object APIConfig {
    /**
     * Bookmark requests closer together than this are collapsed into the latest one (the same
     * ten seconds as the bookmark debounce loop).
     */
    const val BOOKMARK_FREQUENCY_MS = 10_000L
}
