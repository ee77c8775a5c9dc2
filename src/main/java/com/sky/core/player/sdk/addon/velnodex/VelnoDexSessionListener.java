/*
 * Receives session events: ad data arrival, the start and end of breaks and adverts, advert errors
 * and the release of the session.
 */
package com.sky.core.player.sdk.addon.velnodex;

import com.sky.core.player.addon.common.error.CommonPlayerError;

import com.sky.core.player.addon.common.adbreak.AdBreakData;
import com.sky.core.player.addon.common.adbreak.AdData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VelnoDexSessionListener {

    /**
     * Accepts a list of any AdBreakData subtype.
     */
    void onAdDataReceived(@NotNull List<? extends AdBreakData> adBreaks);

    void onAdvertBreakEnd(@Nullable AdBreakData adBreak);

    void onAdvertBreakStart(@Nullable AdBreakData adBreak);

    void onAdvertEnd(@Nullable AdData adData, @Nullable AdBreakData adBreak);

    /**
     * The error is required, but the advert and the break it concerns are both nullable.
     */
    void onAdvertError(@NotNull CommonPlayerError commonPlayerError, @Nullable AdData adData, @Nullable AdBreakData adBreak);

    void onAdvertStart(@Nullable AdData adData, @Nullable AdBreakData adBreak);

    void onSessionReleased();

    Object dispatch(int accessFlag, Object... input);
}
