package com.sky.core.player.sdk.sessionController

/**
 * Steps the session precursor goes through before playback, as it reports them to the session
 * controller and the video startup timer.
 */
sealed class PrecursorSessionState {
    object AddonManagerInitStart : PrecursorSessionState()
    object AddonManagerInit : PrecursorSessionState()
    object AnalyticsAddonsStarted : PrecursorSessionState()
    object MakingPlayoutRequest : PrecursorSessionState()
    object ActivatingDrm : PrecursorSessionState()
    object DrmActivated : PrecursorSessionState()
    object FetchingAds : PrecursorSessionState()
    object WaitingForPin : PrecursorSessionState()
}
