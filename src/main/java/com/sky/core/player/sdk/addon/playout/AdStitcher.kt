/*
 * Lists ad stitchers; stitcherName gives each one's lowercase string identifier.
 */
package com.sky.core.player.sdk.addon.playout

enum class AdStitcher {

    MediaTailor,
    VelnoDex;

    val stitcherName: String
        get() = when (this) {
            MediaTailor -> "mediatailor"
            VelnoDex -> "velnodex"
        }
}
