package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.a.a_2

/**
 * Only timestamp can be set from outside; a() returns it as stored, -1 until assigned.
 */
class ConvivaSessionInfo : a_2 {

    var timestamp: Long = -1L

    override fun a(): Long {
        return timestamp
    }

    private var stateCode: Int = -1

    override fun b(): Int {
        return stateCode
    }

    private var index: Int = 0

    override fun c(): Int {
        return index
    }
}
