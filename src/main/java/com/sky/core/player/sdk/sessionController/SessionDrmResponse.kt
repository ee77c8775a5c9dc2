/*
 * Represents a session's DRM outcome as either the success singleton or an error that wraps a
 * PlayerError. Because the hierarchy is sealed, a when over it can be exhaustive.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerError
import ij.DispatchKeys

sealed class SessionDrmResponse {
    object SessionDrmSuccess : SessionDrmResponse()

    class SessionDrmError(val error: PlayerError) : SessionDrmResponse() {

        fun dispatch(key: Int, vararg args: Any?): Any? = dispatchErrorField(
                key,
                *args
            )

        // Reduces the key by a runtime modulus; selector 1 yields the error
        private fun dispatchErrorField(key: Int, vararg args: Any?): Any? {
            // Kotlin's % keeps the sign of the dividend, so a negative key can never give 1 and
            // always returns null.
            return when (key % (0xde86398d.toInt() xor DispatchKeys.seed())) {
                1 -> error
                else -> null
            }
        }
    }
}
