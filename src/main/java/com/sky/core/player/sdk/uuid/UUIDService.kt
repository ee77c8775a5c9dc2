package com.sky.core.player.sdk.uuid

/**
 * Hands out identifiers, such as the one that ties a buffering timer's events together.
 */
interface UUIDService {
    fun generateUuid(): String
}
