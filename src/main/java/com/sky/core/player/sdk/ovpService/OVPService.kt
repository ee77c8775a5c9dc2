/*
 * Declares the contract for talking to the OVP backend: creating, resuming, loading and closing
 * playback sessions, seeking to bookmarks, fetching experience data, requesting OVP sessions, and
 * fetching, refreshing or cancelling transactions, plus listener registration and release. Session
 * creation and resumption, bookmark seeking, OVP session requests and the three transaction calls
 * return Unit and hand their outcome to a callback or error lambda passed in. Implementers also
 * take on every member of BrightnessSoundSliderProgressHandler, which this interface extends.
 */
package com.sky.core.player.sdk.ovpService

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.vpi.VpiProvider.PlayerEventListener
import common.PrimaryButtonComponent
import errors.OvpError
import handler.BrightnessSoundSliderProgressHandler
import ovp.ExperienceData
import ovp.OvpSessionResponse
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import session.BookmarkRules
import session.OvpSessionData
import session.PlaybackSession
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.sessionController.SessionStatus

@Instrumented
interface OVPService : BrightnessSoundSliderProgressHandler {
    /**
     * The isPrefetch flag and a nullable userExperience travel with the item, and completable is
     * typed on PlayoutResponse for success and Exception for failure.
     */
    fun createSession(
        sessionItem: SessionItem,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata,
        isPrefetch: Boolean,
        userExperience: UserExperience?,
        completable: PrimaryButtonComponent<PlayoutResponse, Exception>
    )

    fun resumeSession(
        sessionItem: PlaybackSession,
        sessionMetadata: SessionMetadata,
        streamPositionMs: Long,
        callback: PrimaryButtonComponent<Unit, OvpError>
    )

    fun closeSession(sessionItem: SessionItem)

    /**
     * streamPosition is a function, so the position can be read when the seek is worked out rather
     * than fixed at call time.
     */
    fun seekToBookmark(
        sessionItem: SessionItem,
        bookmarkRules: BookmarkRules,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (error: OvpError) -> Unit
    )

    fun fetchExperience(
        sessionItem: SessionItem,
        experienceData: () -> ExperienceData,
        onError: (error: OvpError) -> Unit
    ): Any

    fun getSessionStatus(): SessionStatus?
    fun loadSession(sessionItem: SessionItem)
    fun addListener(listener: PlayerEventListener)
    fun requestOvpSession(
        contentID: String,
        ovpSessionData: OvpSessionData,
        maturityRating: Int?,
        callback: PrimaryButtonComponent<OvpSessionResponse, OvpError>
    )
    fun fetchTransaction(
        transactionId: String,
        callback: PrimaryButtonComponent<String, OvpError>
    )
    fun refreshTransaction(
        transactionId: String,
        callback: PrimaryButtonComponent<String, OvpError>
    )
    fun cancelTransaction(
        transactionId: String,
        callback: PrimaryButtonComponent<String, OvpError>
    )
    fun release()
}
