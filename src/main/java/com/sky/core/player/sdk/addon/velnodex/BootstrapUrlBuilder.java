/*
 * Builds the bootstrap URL for live, SLE and VOD playback from the playback request and the client
 * data.
 */
package com.sky.core.player.sdk.addon.velnodex;

import com.sky.core.player.addon.common.ads.MediaItem;
import com.sky.core.player.addon.common.playback.PlaybackRequest;
import com.sky.core.player.addon.common.data.ClientData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BootstrapUrlBuilder {

    /**
     * Follows the Kotlin suspend calling convention: the String result is delivered through the
     * continuation, and the Object return may be the suspension marker instead of the URL.
     */
    @Nullable
    Object buildLiveUrl(@NotNull String streamId, boolean enabled, @NotNull ClientData userMetadata2, @Nullable MediaItem assetMetadata2, @NotNull PlaybackRequest playoutResponseData, @NotNull Continuation<? super String> continuation);

    @Nullable
    Object buildSLEUrl(@NotNull ClientData userMetadata2, boolean enabled, @Nullable MediaItem assetMetadata2, @NotNull PlaybackRequest playoutResponseData, @NotNull Continuation<? super String> continuation);

    /**
     * Unlike the live and SLE variants, this returns its String directly without suspending.
     */
    @Nullable
    String buildVodUrl(@NotNull PlaybackRequest playoutResponseData, @NotNull ClientData userMetadata2);

    Object dispatch(int accessFlag, Object... input);
}
