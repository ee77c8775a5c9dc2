/*
 * Holds one public string constant, NO_TRANSACTION_ID, for other code to reference.
 */
package com.sky.core.player.sdk.common.ovp;

import org.jetbrains.annotations.NotNull;

public final class DownloadsKt {
    @NotNull
    public static final String NO_TRANSACTION_ID = "";
}
