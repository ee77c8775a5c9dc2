/*
 * Declares five parameter names as constants, visible only within this module.
 */
package com.sky.core.player.sdk.addon.velnodex

internal enum class YspaceParameter {
    YMID,
    YSEQ,
    YTYP,
    YDUR,
    YPRG,
}
