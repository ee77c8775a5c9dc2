package com.sky.core.player.sdk.log

/**
 * Event types of a request to a service (DRM, VAC, OVP, ads SDKs), from sent to answered.
 * The first constant starts an interval and the last one ends it (see [Event.isStart], [Event.isEnd]).
 */
enum class RequestEventType {
    Requesting,
    Responded,
}
