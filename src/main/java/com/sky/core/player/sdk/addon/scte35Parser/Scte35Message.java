/*
 * Describes a parsed message exposing its splice command type, an optional splice info section and
 * a numbered dispatch.
 */
package com.sky.core.player.sdk.addon.scte35Parser;

import ij.SpliceCommandType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Scte35Message {
    @Nullable
    SpliceInfoSection getSpliceInfo();
    @NotNull
    SpliceCommandType getType();


    public Object dispatch (int route, Object... params);

}
