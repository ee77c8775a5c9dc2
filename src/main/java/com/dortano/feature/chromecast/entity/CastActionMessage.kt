/*
 * Defines the closed set of Cast actions, each pairing a type string with an optional payload held
 * in private properties of the sealed base. Actions without data are data objects that pass only a
 * companion constant. Actions with data are data classes whose payload is a small Moshi-annotated
 * class, built directly or through a secondary constructor taking plain values. Because the class
 * is sealed, a when over it can cover every action without an else branch.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents messages related to actions in Cast.
 *
 * @param [type] The type of action.
 * @param [payload] (Optional) additional data, like an item index.
 * @constructor Creates the CastActionMessage
 */
sealed class CastActionMessage(private val type: String? = null, private val payload: Any? = null) {

    /**
     * Payload-free actions: each is a singleton whose equality and toString come from data object,
     * and whose only content is its type constant.
     */
    data object QueuePlayNextMessage : CastActionMessage(MESSAGE_TYPE_QUEUE_NEXT)
    data object QueuePlayPreviousMessage : CastActionMessage(MESSAGE_TYPE_QUEUE_PREVIOUS)
    data object CancelPinMessage : CastActionMessage(MESSAGE_TYPE_CANCEL_PIN)
    data object SleBingeCancelMessage : CastActionMessage(MESSAGE_TYPE_BINGE_CANCEL)
    data object SleBingeRailMovedMessage : CastActionMessage(MESSAGE_TYPE_BINGE_MOVED)
    data object SeekToLiveEdgeMessage : CastActionMessage(MESSAGE_TYPE_SEEK_TO_LIVE_EDGE)
    data object StopMessage : CastActionMessage(MESSAGE_TYPE_STOP)
    data object ImmersiveIdleStartWatchingMessage : CastActionMessage(MESSAGE_TYPE_IMMERSIVE_IDLE_START_WATCHING)
    data object DismissBingeMessage : CastActionMessage(MESSAGE_TYPE_BINGE_DISMISS)
    /**
     * The payload is typed Any, so the primary constructor accepts any object; the secondary
     * constructor below is the path that always supplies a SportsConsentDismissMessagePayload.
     * Equality between two instances compares only this payload.
     */
    data class SportsConsentDismissMessage(private val payload: Any) : CastActionMessage(MESSAGE_TYPE_SPORTS_CONSENT_DISMISS, payload) {
        @JsonClass(generateAdapter = true)
        data class SportsConsentDismissMessagePayload(
            @Json(name = "consent")
            val consent: Boolean?,
            @Json(name = "consentDateMs")
            val consentDateMillis: Long,
            @Json(name = "league")
            val league: String
        )

        /**
         * Example: (true, 1000L, "A") becomes SportsConsentDismissMessagePayload(consent = true,
         * consentDateMillis = 1000, league = "A"), whose adapter writes the time under the key
         * consentDateMs.
         */
        constructor(
            consent: Boolean?,
            consentDateMillis: Long,
            league: String
        ) : this(
            payload = SportsConsentDismissMessagePayload(
                consent = consent,
                consentDateMillis = consentDateMillis,
                league = league
            )
        )
    }

    data object DismissStillWatchingMessage : CastActionMessage(MESSAGE_TYPE_STILL_WATCHING_DISMISS)

    data class SetChromecastPin(val payload: ChromecastPin) :
        CastActionMessage(type = MESSAGE_TYPE_SET_CHROMECAST_PIN, payload = payload) {

        @JsonClass(generateAdapter = true)
        data class ChromecastPin(
            val pin: String
        )
    }

    data class SleBingePlayMessage(private val payload: SleBingePlayMessagePayload) :
        CastActionMessage(MESSAGE_TYPE_BINGE_PLAY, payload) {

        @JsonClass(generateAdapter = true)
        data class SleBingePlayMessagePayload(
            @Json(name = "itemIndex")
            val itemIndex: Int
        )

        /**
         * Example: SleBingePlayMessage(3) carries type bingeRailPlayItem and payload
         * SleBingePlayMessagePayload(itemIndex = 3).
         */
        constructor(index: Int) : this(
            payload = SleBingePlayMessagePayload(
                itemIndex = index
            )
        )
    }

    /**
     * The constants are private, so only code inside this sealed class can use them; for data
     * objects the type string is the only thing telling one action from another.
     */
    companion object {
        private const val MESSAGE_TYPE_QUEUE_NEXT = "queuePlayNext"
        private const val MESSAGE_TYPE_QUEUE_PREVIOUS = "queuePlayPrevious"
        private const val MESSAGE_TYPE_CANCEL_PIN = "cancelPin"
        private const val MESSAGE_TYPE_BINGE_CANCEL = "bingeRailCancel"
        private const val MESSAGE_TYPE_BINGE_MOVED = "bingeRailMoved"
        private const val MESSAGE_TYPE_BINGE_PLAY = "bingeRailPlayItem"
        private const val MESSAGE_TYPE_BINGE_DISMISS = "bingeUpNextDismiss"
        private const val MESSAGE_TYPE_SPORTS_CONSENT_DISMISS = "sportsConsentDismiss"
        private const val MESSAGE_TYPE_SEEK_TO_LIVE_EDGE = "seekToLiveEdge"
        private const val MESSAGE_TYPE_STOP = "stopCasting"
        private const val MESSAGE_TYPE_IMMERSIVE_IDLE_START_WATCHING = "immersiveIdlePlay"
        private const val MESSAGE_TYPE_STILL_WATCHING_DISMISS = "stillWatching"

        private const val MESSAGE_TYPE_SET_CHROMECAST_PIN = "setChromecastPin"
    }
}
