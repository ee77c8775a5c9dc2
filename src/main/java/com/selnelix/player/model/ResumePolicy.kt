/*
 * Lists the VOD resume choices: from the beginning, from a bookmark, or none.
 */
package com.selnelix.player.model

enum class ResumePolicy {
    ALWAYS_PLAY_VOD_FROM_BEGINNING,
    ALWAYS_PLAY_VOD_FROM_BOOKMARK,
    NONE
}
