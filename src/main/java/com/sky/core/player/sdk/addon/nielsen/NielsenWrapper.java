/*
 * Declares a measurement wrapper fed with metadata maps, ID3 tag strings and playhead positions
 * while playback starts, stops and ends.
 */
package com.sky.core.player.sdk.addon.nielsen;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface NielsenWrapper {
    public abstract Object dispatch(int i, Object... objects);

    public void end();
    public void loadMetadata(@NotNull Map<String, String> activityMetadata);

    public void play(@NotNull Map<String, String> actionParams);

    public void sendID3(@NotNull String taggingParams);

    /**
     * The position is given in whole seconds as a long.
     */
    public void setPlayheadPosition(long playheadPositionSeconds);

    public void stop();

    public void updateOTT(@NotNull Map<String, String> activityMetadata);
}
