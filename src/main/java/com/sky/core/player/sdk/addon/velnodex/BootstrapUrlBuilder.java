package com.sky.core.player.sdk.addon.velnodex;

import ij.AssetMetadata2;
import ij.PlayoutResponseData;
import ij.UserMetadata2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BootstrapUrlBuilder {

    /**
     * Takes a Kotlin Continuation, so the URL arrives through it. The returned Object may be the
     * coroutine suspension marker rather than a String.
     */
    @Nullable
    Object buildLiveUrl(@NotNull String streamId, boolean enabled, @NotNull UserMetadata2 userMetadata2, @Nullable AssetMetadata2 assetMetadata2, @NotNull PlayoutResponseData playoutResponseData, @NotNull Continuation<? super String> continuation);

    @Nullable
    Object buildSLEUrl(@NotNull UserMetadata2 userMetadata2, boolean enabled, @Nullable AssetMetadata2 assetMetadata2, @NotNull PlayoutResponseData playoutResponseData, @NotNull Continuation<? super String> continuation);

    /**
     * Runs synchronously, and the result may be null.
     */
    @Nullable
    String buildVodUrl(@NotNull PlayoutResponseData playoutResponseData, @NotNull UserMetadata2 userMetadata2);

    Object dispatch(int accessFlag, Object... input);
}
