/*
 * Sets up and releases a VelnoDex session around a player adapter and a playback request, and
 * exposes the session's ad break data and whether the session is valid.
 */
package com.sky.core.player.sdk.addon.velnodex;

import com.sky.core.player.addon.common.adbreak.AdBreakData;
import com.sky.core.player.addon.common.playback.PlaybackRequest;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface VelnoDexAdvertHandlerInterface {

    /**
     * Declared non-null, so callers can iterate the result without a null check.
     */
    @NotNull
    List<AdBreakData> getAdvertsData();

    /**
     * Completion is reported through the callback, which receives PlaybackRequest, not through
     * a return value.
     */
    void initialiseVelnoDex(@NotNull VelnoDexPlayerAdapterInterface velnoDexPlayerAdapterInterface, @NotNull PlaybackRequest playoutResponseData, @NotNull Function1<? super PlaybackRequest, Unit> callback);

    boolean isSessionValid();

    void releaseVelnoDex(boolean force);

    Object dispatch(int accessFlag, Object... input);
}
