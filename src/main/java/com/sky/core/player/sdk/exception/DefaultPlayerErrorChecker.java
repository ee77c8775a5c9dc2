/*
 * Implements PlayerErrorChecker by handing network, DRM and 4K SDR retry checks to the interface's
 * shared Defaults helpers, while fatality comes straight from the error itself.
 */
package com.sky.core.player.sdk.exception;

import com.sky.core.player.addon.common.error.CommonPlayerError;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class DefaultPlayerErrorChecker implements PlayerErrorChecker {

    // Routes a member call by its numeric key.
    private Object invokeMember(int i, Object... os) {
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            case 6670:
                // Key 6670 runs the same Defaults retry check as shouldRetryOn4kSdrAssetError,
                // casting the first argument to PlayerError; every other remainder returns null.
                return PlayerErrorChecker.Defaults.shouldRetryOn4kSdrAssetError(this, (PlayerError) os[0]);
            default:
                return null;
        }
    }

    @Override
    public boolean isNetworkError(@NotNull CommonPlayerError error) {
        return PlayerErrorChecker.Defaults.isNetworkError(error);
    }

    @Override
    public boolean isDrmError(@NotNull CommonPlayerError error) {
        return PlayerErrorChecker.Defaults.isDrmError(error);
    }

    @Override
    public boolean isFatalError(@NotNull CommonPlayerError error) {
        // Unlike the other checks, fatality skips Defaults and reads the error's own flag.
        return error.isFatal();
    }

    @Override
    public boolean shouldRetryOn4kSdrAssetError(@NotNull PlayerError playerError) {
        return PlayerErrorChecker.Defaults.shouldRetryOn4kSdrAssetError(this, playerError);
    }

    @Override
    public Object dispatch(int i, Object... os) {
        return invokeMember(i, os);
    }
}
