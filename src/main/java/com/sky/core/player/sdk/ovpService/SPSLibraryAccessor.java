/*
 * Supplies an SpsLibraryApi instance on demand, plus key-based member dispatch.
 */
package com.sky.core.player.sdk.ovpService;

import com.sky.sps.client.SpsLibraryApi;

import org.jetbrains.annotations.NotNull;

public interface SPSLibraryAccessor {
    @NotNull
    SpsLibraryApi getApi();

    Object dispatch(int p0, Object... p1);
}
