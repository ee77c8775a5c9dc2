/*
 * Supplies Nielsen measurement inputs: string maps of ad, app configuration, content and stream
 * details, ad and content positions in seconds, a playhead position, three enable flags, and a
 * numbered dispatch entry point.
 */
package com.sky.core.player.sdk.addon.nielsen.metadata;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface NielsenMetadata {
    @NotNull
    Map<String, String> getAdInfo();
    @NotNull
    Map<String, String> getAppConfigDictionary();
    long getCurrentAdPositionInSeconds();
    long getCurrentContentPositionInSeconds();
    @NotNull
    Map<String, String> getContentInfo();
    long getNielsenPlayheadPosition();
    @NotNull
    Map<String, String> getStreamInfoForPlay();
    boolean isId3SendingEnabled();
    boolean isPlayheadTrackingEnabled();
    boolean isTrackingEnabled();

    Object dispatch(int routeNo, Object... params);
}
