package com.sky.core.player.sdk.log

/**
 * Event types of a session, from started to playing.
 * The first constant starts an interval and the last one ends it (see [Event.isStart], [Event.isEnd]).
 */
enum class SessionEventType {
    Started,
    AdvertisingReady,
    Playing,
}
