package com.sky.clientlib.event

/**
 * Told each event an [EventEmitter] emits, with its name and value.
 */
interface EventListener {

    fun onUpdate(key: String, value: String)

    fun onUpdate(key: String, value: Int)

    fun onUpdate(key: String, value: Long)

    fun onUpdate(key: String, value: Double)
}
