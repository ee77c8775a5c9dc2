package com.sky.core.player.sdk.log

/**
 * Event types of monitoring, from paused (waiting for the user) to resumed.
 * The first constant starts an interval and the last one ends it (see [Event.isStart], [Event.isEnd]).
 */
enum class MonitoringEventType {
    Paused,
    Resumed,
}
