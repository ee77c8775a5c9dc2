package com.sky.core.player.sdk.addon.velnodex;

import ij.AdBreak2;
import ij.PlayoutResponseData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface VelnoDexAdvertHandlerInterface {

    @NotNull
    List<AdBreak2> getAdvertsData();

    /**
     * Completion is reported through the callback, which receives PlayoutResponseData, not through
     * a return value.
     */
    void initialiseVelnoDex(@NotNull VelnoDexPlayerAdapterInterface velnoDexPlayerAdapterInterface, @NotNull PlayoutResponseData playoutResponseData, @NotNull Function1<? super PlayoutResponseData, Unit> callback);

    boolean isSessionValid();

    void releaseVelnoDex(boolean force);

    Object dispatch(int accessFlag, Object... input);
}
