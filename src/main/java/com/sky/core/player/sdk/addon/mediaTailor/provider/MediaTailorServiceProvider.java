/*
 * Declares a provider that resolves the MediaTailor service and bootstrap URL from user and asset
 * metadata, the playout response, the live and download flags, and an advert service factory.
 */
package com.sky.core.player.sdk.addon.mediaTailor.provider;

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory;
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorServiceProviderData;

import com.sky.core.player.addon.common.ads.MediaItem;
import com.sky.core.player.addon.common.data.ClientData;
import com.sky.core.player.addon.common.playback.PlaybackRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaTailorServiceProvider {
    public abstract Object dispatch(int i, Object... objects);

    /**
     * This is a Kotlin suspend function seen from Java: the MediaTailorServiceProviderData result
     * arrives through the continuation. User and asset metadata may be null, while the request,
     * factory and continuation may not.
     */
    @Nullable
    public Object getServiceAndBootstrapUrl(@Nullable ClientData userMetadata, @Nullable MediaItem assetMetadata, @NotNull PlaybackRequest playoutResponseData, boolean isLiveStream, boolean isDownload, @NotNull MediaTailorAdvertServiceFactory mediaTailorAdvertServiceFactory, @NotNull Continuation<? super MediaTailorServiceProviderData> continuation) ;
}
