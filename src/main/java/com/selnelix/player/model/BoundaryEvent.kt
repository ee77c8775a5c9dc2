package com.selnelix.player.model

/**
 * The start of another programme in a linear stream. The tag is the programme's rating as the
 * stream carries it (null when it carries none).
 */
data class BoundaryEvent(val tag: String?) {
    companion object {
        @JvmStatic
        fun from(tag: String?) = BoundaryEvent(tag)
    }
}
