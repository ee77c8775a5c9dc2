package com.sky.core.player.sdk.ovpService;

import com.sky.sps.client.SpsLibrary;
import com.sky.sps.client.SpsLibraryApi;

import ij.DispatchKeys;

import org.jetbrains.annotations.NotNull;

public final class SPSLibraryAccessorImpl implements SPSLibraryAccessor {

    // Routes a member call by its numeric key.
    private Object invokeMember(int i, Object... os) {
        switch (i % (0xde86398d ^ DispatchKeys.key())) {
            // Remainder 1532 yields the same result as getApi.
            case 1532:
                return SpsLibrary.getApi();
            default:
                return null;
        }
    }

    @Override
    @NotNull
    public SpsLibraryApi getApi() {
        // Returns whatever SpsLibrary currently exposes on every call, without caching
        // it here.
        return SpsLibrary.getApi();
    }

    @Override
    public Object dispatch(int i, Object... os) {
        return invokeMember(i, os);
    }
}
