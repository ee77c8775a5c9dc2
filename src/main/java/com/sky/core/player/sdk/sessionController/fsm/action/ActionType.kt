package com.sky.core.player.sdk.sessionController.fsm.action

/**
 * When an [Action] runs: on entering the state that reports its status.
 */
enum class ActionType {
    ENTERING,
}
