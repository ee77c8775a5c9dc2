/*
 * Receives playback commands and timed metadata for a VelnoDex session. Each transport call
 * (buffering, play, pause, stop and updateCurrentTime) carries an int internal state value.
 */
package com.sky.core.player.sdk.addon.velnodex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VelnoDexPlayerAdapterSourceInterface {
    void buffering(int internalState);

    /**
     * All five arguments are nullable, so implementations have to accept missing metadata fields.
     */
    void notifyTimedMetaData(@Nullable String key, @Nullable String value, @Nullable String creativeId, @Nullable String campaignId, @Nullable String advertiser);

    void pause(int internalState);

    void play(int internalState);

    void setVelnoDexSession(@NotNull VelnoDexSessionInterface velnoDexSessionInterface);

    void stop(int internalState);

    void updateCurrentTime(int internalState);

    Object dispatch(int accessFlag, Object... input);
}
