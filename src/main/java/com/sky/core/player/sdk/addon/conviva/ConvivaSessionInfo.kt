package com.sky.core.player.sdk.addon.conviva

import com.conviva.api.player.IClientMeasureInterface

/**
 * Only timestamp can be set from outside; getPHT() returns it as stored, -1 until assigned.
 */
class ConvivaSessionInfo : IClientMeasureInterface {

    var timestamp: Long = -1L

    override fun getPHT(): Long {
        return timestamp
    }

    private var stateCode: Int = -1

    override fun getBufferLength(): Int {
        return stateCode
    }

    private var index: Int = -1

    override fun getFrameRate(): Int {
        return index
    }
}
