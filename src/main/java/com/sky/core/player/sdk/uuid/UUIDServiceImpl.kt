package com.sky.core.player.sdk.uuid

import java.util.UUID

/**
 * A random (version 4) UUID for each call.
 */
class UUIDServiceImpl : UUIDService {
    override fun generateUuid(): String = UUID.randomUUID().toString()
}
