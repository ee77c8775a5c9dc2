package com.sky.core.player.sdk.log

/**
 * Event types of an addon, from loading to loaded.
 * The first constant starts an interval and the last one ends it (see [Event.isStart], [Event.isEnd]).
 */
enum class AddonEventType {
    Loading,
    Loaded,
}
