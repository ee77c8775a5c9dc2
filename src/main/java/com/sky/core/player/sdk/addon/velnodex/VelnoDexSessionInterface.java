/*
 * Represents a VelnoDex session whose native side is created through createNativeSession. It
 * exposes ad break counts and data, the player URL, the result code, the stream duration and an
 * optional session wrapper, and accepts a player adapter and analytics listeners.
 */
package com.sky.core.player.sdk.addon.velnodex;

import com.sky.core.player.addon.common.adbreak.AdBreakData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VelnoDexSessionInterface {

    void addAnalyticListener(@NotNull VelnoDexAnalyticsListenerInterface velnoDexAnalyticsListenerInterface);

    /**
     * Reports success or failure through the two callbacks, separately from the nullable String it
     * returns.
     */
    @Nullable
    String createNativeSession(@NotNull Function0<Unit> onSuccess, @NotNull Function1<? super Throwable, Unit> onError);

    int getAdBreakIndex(@NotNull VelnoDexAdBreak velnoDexAdBreak);

    int getAdBreaksCount();

    @NotNull
    List<AdBreakData> getAdvertsData();

    @NotNull
    String getPlayerUrl();

    int getSessionResultCode();

    @Nullable
    SessionWrapperInterface getSessionWrapper();

    long getStreamDuration();

    boolean isInitialised();

    void setPlayerAdapter(@NotNull VelnoDexPlayerAdapterInterface velnoDexPlayerAdapterInterface);

    void shutDown();

    Object dispatch(int accessFlag, Object... input);
}
