package com.sky.core.player.sdk.log

import android.os.SystemClock

/**
 * A sealed class representing the various types of logged events.
 * Only specific subtypes ([DRM], [VAC], [PEI], [OVP], [Session] etc.) are permitted.
 *
 * @property type The type of this event, an enum constant.
 */
sealed class Event(val type: Enum<*>) {

    /**
     * Timestamp representing the time of the event has occurred, measured since boot in milliseconds.
     * Used for time interval measurement; avoids using [System.currentTimeMillis()], which can be affected
     * by changes to the system clock (e.g., via NTP).
     */
    var timestamp: Long = SystemClock.elapsedRealtime()

    /**
     * Timestamp representing the time of the event has occurred, measured since boot in nanoseconds.
     * Used for time interval measurement; avoids using [System.currentTimeMillis()], which can be affected
     * by changes to the system clock (e.g., via NTP).
     */
    var nanoTimeStamp: Long = SystemClock.elapsedRealtimeNanos()

    /**
     * Timestamp representing the wall clock time of the event, measured in milliseconds since January 1, 1970.
     * Useful for correlation with external systems or for human-readable time information.
     */
    val systemTime: Long = System.currentTimeMillis()

    /** The name of the event group, the simple class name of the event. */
    val groupName: String = this::class.java.simpleName

    /** The name of the event, as defined by the type of event. */
    val name: String = type.name

    /** True if the type is the first constant of its enum. */
    internal val isStart: Boolean
        get() = type.javaClass.enumConstants!![0] == type

    /** True if the type is the last constant of its enum. */
    internal val isEnd: Boolean
        get() = type.javaClass.enumConstants!!.last() == type

    /** Represents an event related to DRM (Digital Rights Management). */
    data class DRM(val drmStatus: RequestEventType) : Event(drmStatus)

    /** Represents an event from the Player Engine Interface. */
    data class PEI(val playerEngineEventType: PlayerEngineEventType) : Event(playerEngineEventType)

    /** Represents an event related to VAC. */
    data class VAC(val vacRequest: RequestEventType) : Event(vacRequest)

    /** Represents an event related to a session. */
    data class Session(val sessionEvent: SessionEventType) : Event(sessionEvent)

    /** Represents an event related to OVP. */
    data class OVP(val ovpRequest: RequestEventType) : Event(ovpRequest)

    /** Represents an event related to the Monitoring.  */
    data class Monitoring(val monitoringEvent: MonitoringEventType) : Event(monitoringEvent)

    /** Represents an event related to an addon.  */
    data class Addon(val addonEvent: AddonEventType) : Event(addonEvent)

    /** Represents an event related to the VelnoDex SDK.  */
    data class VelnoDex(val velnodexRequest: RequestEventType) : Event(velnodexRequest)

    /** Represents an event related to the Freewheel SDK.  */
    data class Freewheel(val freewheelRequest: RequestEventType) : Event(freewheelRequest)
}
