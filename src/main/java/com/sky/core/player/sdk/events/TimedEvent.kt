package com.sky.core.player.sdk.events

import android.os.SystemClock

/**
 * Base class for all timed events in the player event tracking system.
 *
 * A TimedEvent records when it was created with two timestamps
 * (SystemClock.elapsedRealtime and System.currentTimeMillis) and wraps an enum
 * state. The first constant of that enum marks the start of a measured span,
 * the last constant marks its end.
 *
 * This sealed class hierarchy distinguishes between:
 * - SessionEvent: Session events, used for the VST (Video Start Time)
 * - MonitoringEvent: Pause/resume events
 * - OvpEvent, VacEvent: Request/response events
 * - PeiEvent, AddonEvent: Loading events
 */
sealed class TimedEvent(private val type: Enum<*>) {
    /**
     * Monotonic clock, used for every duration. It is not affected by wall-clock changes, unlike
     * timestamp, which is only shown as the hour.
     */
    val elapsedRealtime: Long = SystemClock.elapsedRealtime()
    val timestamp: Long = System.currentTimeMillis()
    /**
     * Simple name of the runtime subclass, such as "OvpEvent". It labels each line of the report.
     */
    val className: String = this::class.java.simpleName
    val typeName: String = type.name


    /**
     * Session event tracks the player session.
     *
     * The time span of the logged events while session events are present is
     * reported as the Video Start Time (VST).
     *
     * @property sessionEvent The current state of the session (Started, AdvertisingReady, Playing)
     */
    class SessionEvent(private val sessionEvent: SessionState) : TimedEvent(sessionEvent) {
        /**
         * Only the state is compared, not the timestamps. Two events with the same state are
         * equal, which distinctEndsOrNull relies on.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SessionEvent) return false
            if (sessionEvent != other.sessionEvent) return false
            return true
        }

        /**
         * Hashes the state only, to stay consistent with equals.
         */
        override fun hashCode(): Int {
            return sessionEvent.hashCode()
        }

        override fun toString(): String {
            return "Session(sessionEvent=$sessionEvent)"
        }
    }

    /**
     * Monitoring event tracks playback state changes.
     *
     * The time between Paused and Resumed is subtracted from the VST.
     *
     * @property monitoringEvent The current monitoring state (Paused, Resumed)
     */
    class MonitoringEvent(private val monitoringEvent: PlaybackState) : TimedEvent(monitoringEvent) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MonitoringEvent) return false
            if (monitoringEvent != other.monitoringEvent) return false
            return true
        }

        override fun hashCode(): Int {
            return monitoringEvent.hashCode()
        }

        override fun toString(): String {
            return "Monitoring(monitoringEvent=$monitoringEvent)"
        }
    }

    /**
     * OVP event tracks an OVP request.
     *
     * @property ovpRequest The request state (Requested, Responded)
     */
    class OvpEvent(private val ovpRequest: RequestState) : TimedEvent(ovpRequest) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OvpEvent) return false
            if (ovpRequest != other.ovpRequest) return false
            return true
        }

        override fun hashCode(): Int {
            return ovpRequest.hashCode()
        }

        override fun toString(): String {
            return "OVP(ovpRequest=$ovpRequest)"
        }
    }

    /**
     * VAC event tracks a VAC request.
     *
     * @property vacRequest The request state (Requested, Responded)
     */
    class VacEvent(private val vacRequest: RequestState) : TimedEvent(vacRequest) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VacEvent) return false
            if (vacRequest != other.vacRequest) return false
            return true
        }

        override fun hashCode(): Int {
            return vacRequest.hashCode()
        }

        override fun toString(): String {
            return "VAC(vacRequest=$vacRequest)"
        }
    }

    /**
     * PEI event tracks a PEI loading lifecycle.
     *
     * @property peiEventType The PEI event type (Created, Loading, Loaded)
     */
    class PeiEvent(private val peiEventType: PeiEventType) : TimedEvent(peiEventType) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PeiEvent) return false
            if (peiEventType != other.peiEventType) return false
            return true
        }

        override fun hashCode(): Int {
            return peiEventType.hashCode()
        }

        override fun toString(): String {
            return "PEI(peiEventType=$peiEventType)"
        }
    }

    /**
     * Addon event tracks addon loading states.
     *
     * @property addonEvent The addon loading state (Loading, Loaded)
     */
    class AddonEvent(private val addonEvent: LoadState) : TimedEvent(addonEvent) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddonEvent) return false
            if (addonEvent != other.addonEvent) return false
            return true
        }

        override fun hashCode(): Int {
            return addonEvent.hashCode()
        }

        override fun toString(): String {
            return "Addon(addonEvent=$addonEvent)"
        }
    }

    /**
     * Depends on declaration order, so reordering an enum's constants changes which event opens a
     * measured span.
     */
    fun isFirstState(): Boolean {
        // Constants must not have bodies. For such a constant, javaClass is a subclass whose
        // enumConstants is null, and the !! would throw.
        val enumConstants = type.javaClass.enumConstants
        return enumConstants!![0] == type
    }

    /**
     * For two-constant enums, every event is either first or last. A middle constant, such as
     * PeiEventType.Loading, is neither and takes no part in durations.
     */
    fun isLastState(): Boolean {
        val enumConstants = type.javaClass.enumConstants
        return enumConstants!!.last() == type
    }
}
