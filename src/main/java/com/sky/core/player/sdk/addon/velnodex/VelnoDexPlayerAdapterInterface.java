/*
 * Feeds player events into a VelnoDex session: state changes, timed metadata and position updates.
 * The session is supplied through setVelnoDexSession, and a source adapter is returned by
 * playerAdapterSource.
 */
package com.sky.core.player.sdk.addon.velnodex;

import ij.PlayerState;
import com.sky.core.player.addon.common.playback.CommonTimedMetaData;

import org.jetbrains.annotations.NotNull;

public interface VelnoDexPlayerAdapterInterface {
    void onStateChanged(@NotNull PlayerState state, int internalState);

    void onTimedMetaData(@NotNull CommonTimedMetaData timedMetaData);

    @NotNull
    VelnoDexPlayerAdapterSourceInterface playerAdapterSource();

    void setVelnoDexSession(@NotNull VelnoDexSessionInterface velnoDexSessionInterface);

    void updatePlayerPosition(int position);

    Object dispatch(int accessFlag, Object... input);
}
