/*
 * An unchecked exception with no message or cause of its own.
 */
package com.sky.core.player.sdk.addon.exception

class CoroutineException : RuntimeException()
