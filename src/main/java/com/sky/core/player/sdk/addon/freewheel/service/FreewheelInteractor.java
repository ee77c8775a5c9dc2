/*
 * Declares an interactor that adds an ad request, built from request parameters, to the tracking
 * interactor it extends.
 */
package com.sky.core.player.sdk.addon.freewheel.service;

import com.sky.core.player.sdk.addon.freewheel.data.FreewheelRequestParams;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FreewheelInteractor extends FreewheelTrackingInteractor {
    @Override
    public abstract Object dispatch(int i, Object... objects);

    /**
     * This is a Kotlin suspend function seen from Java: the String result is delivered through the
     * continuation, and the returned Object is either that value or the suspension marker.
     */
    @Nullable
    public Object getAds(@NotNull FreewheelRequestParams requestParams, @NotNull Continuation<? super String> continuation);
}
