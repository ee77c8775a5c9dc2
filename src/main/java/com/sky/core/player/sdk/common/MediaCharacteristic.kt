package com.sky.core.player.sdk.common

import java.util.EnumSet

/**
 * The roles a media track plays (main, dub, captions, audio description, ...), one for each role
 * flag that toMediaCharacteristics maps from the player's track format.
 */
enum class MediaCharacteristic {
    MAIN,
    ALTERNATE,
    SUPPLEMENTARY,
    COMMENTARY,
    DUB,
    EMERGENCY,
    CAPTION,
    SUBTITLE,
    SIGN,
    DESCRIBES_VIDEO,
    DESCRIBES_MUSIC_AND_SOUND,
    ENHANCED_DIALOG_INTELLIGIBILITY,
    TRANSCRIBES_DIALOG,
    EASY_TO_READ,
    TRICK_PLAY;

    companion object {
        /** An empty set, filled in place by toMediaCharacteristics. */
        fun none(): EnumSet<MediaCharacteristic> = EnumSet.noneOf(MediaCharacteristic::class.java)
    }
}
