package com.sky.core.player.sdk.downloads;

import org.jetbrains.annotations.NotNull;

/**
 * Senders and receivers of offline playback intents must use these exact action and extra names to
 * match.
 */
public final class DownloadManagerIntents {
    /**
     * Offline playback action string for intent filter.
     */
    @NotNull
    public static final String OFFLINE_PLAYBACK_ACTION = "com.sky.core.player.sdk.downloads.actions.OFFLINE_PLAYBACK";

    /**
     * Offline playback extra attribute for the offline license in intent filter.
     */
    @NotNull
    public static final String OFFLINE_LICENSE_EXTRA = "offline_license";

    @NotNull
    public static final DownloadManagerIntents INSTANCE = new DownloadManagerIntents();
}
