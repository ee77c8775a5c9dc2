/*
 * Uses the same live and VoD split as SessionFactoryWrapperInterface, but the live call yields a
 * nullable String rather than a factory object.
 */
package com.sky.core.player.sdk.addon.velnodex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionWrapperFactoryInterface {

    @Nullable
    String createWrappedSessionLive(@NotNull VelnoDexSessionProperties velnoDexSessionProperties, @NotNull SessionWrapperObserver observer);

    void createWrappedSessionVod(@NotNull VelnoDexSessionProperties velnoDexSessionProperties, @NotNull SessionWrapperObserver observer);

    Object dispatch(int accessFlag, Object... input);
}
