/*
 * Creates analytics sessions from VelnoDex session properties and reports to a
 * SessionWrapperObserver, with separate entry points for live and VoD.
 */
package com.sky.core.player.sdk.addon.velnodex;

import com.velnodex.android.hls.analytic.SessionFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionFactoryWrapperInterface {

    @Nullable
    SessionFactory createForLive(@NotNull VelnoDexSessionProperties velnoDexSessionProperties, @NotNull SessionWrapperObserver observer);

    /**
     * Has no return value, unlike createForLive, which hands back a nullable SessionFactory.
     */
    void createForVoD(@NotNull VelnoDexSessionProperties velnoDexSessionProperties, @NotNull SessionWrapperObserver observer);

    Object dispatch(int accessFlag, Object... input);
}
