package com.sky.core.player.sdk.log

/**
 * Event types of the player engine, from created to loaded.
 * The first constant starts an interval and the last one ends it (see [Event.isStart], [Event.isEnd]).
 */
enum class PlayerEngineEventType {
    Created,
    Loading,
    Loaded,
}
