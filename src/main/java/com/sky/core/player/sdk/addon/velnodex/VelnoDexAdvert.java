/*
 * Describes one advert within a break: its identity, title, advertiser, sequence, duration, skip
 * offset, verification data and optional creative insights.
 */
package com.sky.core.player.sdk.addon.velnodex;

import ij.AdvertCreativeInfo;
import ij.AdVerificationData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VelnoDexAdvert {
    @NotNull
    List<AdVerificationData> getAdVerificationData();

    @NotNull
    String getAdvertiser();

    /**
     * Nullable, unlike the verification list, which is declared non-null but may be empty.
     */
    @Nullable
    AdvertCreativeInfo getConvivaAdInsights();

    @Nullable
    String getCreativeIdentifier();

    long getDuration();

    @NotNull
    String getIdentifier();

    int getSequence();

    long getSkipOffset();

    @NotNull
    String getTitle();

    Object dispatch(int accessFlag, Object... input);
}
