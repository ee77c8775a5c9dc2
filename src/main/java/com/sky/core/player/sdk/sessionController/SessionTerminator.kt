package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.safeUnlock

import kotlinx.coroutines.CoroutineScope

/**
 * Responsible for terminating a previously initialised session.
 */
internal class SessionTerminator(private val outer: SessionControllerImpl) {

    /**
     * Terminates the session if it has been initialised.
     */
    suspend fun terminateSession(scope: CoroutineScope) {
        // Sessions that were never initialised are left untouched.
        if (outer.sessionInitialized) {

            // the mutex stays locked until the player is stopped and the session marked as terminated
            outer.sessionInitializedMutex.lock()

            // Stopping and setting the terminated flag happen while the mutex is held, so other
            // holders of it see both together.
            outer.stopPlayerInMainThreadIfNeeded()

            outer.sessionTerminated = true

            safeUnlock(outer.sessionInitializedMutex)
        }
    }

}
