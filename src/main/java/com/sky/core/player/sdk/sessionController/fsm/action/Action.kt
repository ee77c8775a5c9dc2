package com.sky.core.player.sdk.sessionController.fsm.action

import com.sky.core.player.sdk.sessionController.SessionStatus

/**
 * An action of a given [ActionType], together with its [SessionStatus] and the callback to run.
 *
 * @param status The [SessionStatus] the action relates to.
 * @param actionBlock The callback of the action.
 */
class Action(
    val type: ActionType,
    val status: SessionStatus,
    val actionBlock: (Any?) -> Unit
)
