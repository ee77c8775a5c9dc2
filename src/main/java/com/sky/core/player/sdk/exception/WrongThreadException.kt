package com.sky.core.player.sdk.exception

/**
 * Wrapper for exceptions thrown by the Player, if it does not run on its expected Thread.
 *
 * @param message A descriptive message explaining the exception.
 */
data class WrongThreadException constructor(override val message: String) : IllegalStateException(message)
