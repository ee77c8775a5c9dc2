package com.sky.core.player.sdk.addon.mediaTailor.provider;

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory;
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorServiceProviderData;

import internal.AssetMetadata2;
import internal.UserMetadata2;
import internal.PlayoutResponseData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaTailorServiceProvider {
    public abstract Object dispatch(int i, Object... objects);

    /**
     * Kotlin suspending call. User and asset metadata may be null, but playout data and the
     * factory are required. The result arrives via the continuation.
     */
    @Nullable
    public Object getServiceAndBootstrapUrl(@Nullable UserMetadata2 userMetadata, @Nullable AssetMetadata2 assetMetadata, @NotNull PlayoutResponseData playoutResponseData, boolean isLiveStream, boolean isDownload, @NotNull MediaTailorAdvertServiceFactory mediaTailorAdvertServiceFactory, @NotNull Continuation<? super MediaTailorServiceProviderData> continuation) ;
}
