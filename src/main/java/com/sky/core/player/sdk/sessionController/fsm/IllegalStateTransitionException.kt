package com.sky.core.player.sdk.sessionController.fsm

/**
 * Indicates that an unhandled event was dispatched for given state.
 */
class IllegalStateTransitionException(
    private val currentState: String,
    private val transition: String
) : java.lang.IllegalStateException("$currentState received unhandled $transition")
