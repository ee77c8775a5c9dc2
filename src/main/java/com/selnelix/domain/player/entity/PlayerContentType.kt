/*
 * Lists kinds of player content, with helpers that group some kinds.
 */
package com.selnelix.domain.player.entity

enum class PlayerContentType {
    LINEAR_OTT,
    DOWNLOADS,
    VOD_OTT,
    CLIP,
    PREVIEW,
    UNKNOWN;

    /**
     * True for CLIP or PREVIEW only; every other value, UNKNOWN included, gives false.
     */
    fun isClipOrPreview() = this == CLIP || this == PREVIEW

    fun isPreview() = this == PREVIEW

    fun isLinearOtt() = this == LINEAR_OTT
}
