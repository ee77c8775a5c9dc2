/*
 * Wraps an analytics session, exposing its ad breaks, player URL, result code, stream duration and
 * initialisation flag, and accepting a player adapter and analytics listeners.
 */
package com.sky.core.player.sdk.addon.velnodex;

import com.sky.core.player.addon.common.adbreak.AdBreakData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SessionWrapperInterface {
    void addAnalyticListener(@NotNull VelnoDexAnalyticsListenerInterface velnoDexAnalyticsListenerInterface);

    int getAdBreakIndex(@NotNull VelnoDexAdBreak velnoDexAdBreak);

    int getAdBreaksCount();

    /**
     * Takes the session as an argument, whereas VelnoDexSessionInterface.getAdvertsData takes
     * none.
     */
    @NotNull
    List<AdBreakData> getAdvertsData(@NotNull VelnoDexSessionInterface velnoDexSessionInterface);

    @NotNull
    String getPlayerUrl();

    int getResultCode();

    long getStreamDuration();

    boolean isInitialised();

    void setPlayerAdapter(@NotNull VelnoDexPlayerAdapterInterface playerAdapter);

    void shutDown();

    Object dispatch(int accessFlag, Object... input);
}
