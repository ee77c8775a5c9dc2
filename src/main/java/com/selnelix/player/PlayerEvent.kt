/*
 * Events posted on the player bus; Started carries the content duration and whether the stream is
 * live.
 */
package com.selnelix.player

sealed class PlayerEvent {

    class Started(
        private val contentDuration: Int,
        private val isLiveStreaming: Boolean
    ) : PlayerEvent() {

        fun getContentDuration(): Int {
            return contentDuration
        }

        fun isLiveStream(): Boolean {
            return isLiveStreaming
        }

    }

}
