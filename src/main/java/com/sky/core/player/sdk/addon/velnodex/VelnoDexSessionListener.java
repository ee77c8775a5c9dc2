package com.sky.core.player.sdk.addon.velnodex;

import com.sky.core.player.addon.common.error.CommonPlayerError;

import ij.AdBreak2;
import ij.AdData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Break and advert arguments may be null in every callback except onAdDataReceived, whose list is
 * non-null. onAdvertError always carries a non-null error.
 */
public interface VelnoDexSessionListener {

    void onAdDataReceived(@NotNull List<? extends AdBreak2> adBreaks);

    void onAdvertBreakEnd(@Nullable AdBreak2 adBreak);

    void onAdvertBreakStart(@Nullable AdBreak2 adBreak);

    void onAdvertEnd(@Nullable AdData adData, @Nullable AdBreak2 adBreak);

    void onAdvertError(@NotNull CommonPlayerError commonPlayerError, @Nullable AdData adData, @Nullable AdBreak2 adBreak);

    void onAdvertStart(@Nullable AdData adData, @Nullable AdBreak2 adBreak);

    void onSessionReleased();

    Object dispatch(int accessFlag, Object... input);
}
