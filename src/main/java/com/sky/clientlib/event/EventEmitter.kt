/*
 * Keeps a list of listeners and passes named events with a Double, Int, Long or String value to
 * each of them in subscription order. Every public method forwards a fixed opcode and its
 * arguments to runOperation. runOperation reduces the opcode modulo a divisor built from
 * DispatchKeys.key() and runs the matching case. A remainder with no case makes the call do
 * nothing and return null.
 */
package com.sky.clientlib.event

import ij.DispatchKeys

class EventEmitter {
    @JvmField
    val listeners = mutableListOf<EventListener>()

    fun emitEvent(eventName: String, eventValue: Double) {
        runOperation(1, eventName, eventValue)
    }

    fun emitEvent(eventName: String, eventValue: Int) {
        runOperation(2, eventName, eventValue)
    }

    fun emitEvent(eventName: String, eventValue: Long) {
        runOperation(3, eventName, eventValue)
    }

    fun emitEvent(eventName: String, eventValue: String) {
        runOperation(4, eventName, eventValue)
    }

    fun subscribe(listener: EventListener) {
        runOperation(5, listener)
    }

    fun unsubscribe(listener: EventListener?) {
        runOperation(6, listener)
    }

    // Each opcode is reduced to its case number by the dispatch key.
    private fun runOperation(opcode: Int, vararg args: Any?): Any? {
        return when (opcode % (0xde86398d.toInt() xor DispatchKeys.key())) {
            1 -> {
                val eventName = args[0] as String
                val eventValue = args[1] as Double
                listeners.forEach { it.onUpdate(eventName, eventValue) }
                null
            }
            2 -> {
                val eventName = args[0] as String
                val eventValue = args[1] as Int
                listeners.forEach { it.onUpdate(eventName, eventValue) }
                null
            }
            3 -> {
                val eventName = args[0] as String
                val eventValue = args[1] as Long
                listeners.forEach { it.onUpdate(eventName, eventValue) }
                null
            }
            4 -> {
                val eventName = args[0] as String
                val eventValue = args[1] as String
                listeners.forEach { it.onUpdate(eventName, eventValue) }
                null
            }
            5 -> {
                listeners.add(args[0] as EventListener)
                null
            }
            6 -> {
                listeners.remove(args[0] as EventListener?)
                null
            }
            else -> null
        }
    }

    /**
     * Forwards any opcode with unchecked arguments. If the selected case's casts don't fit the
     * arguments, a ClassCastException is thrown, and too few arguments throw an index error.
     */
    fun callOperation(opcode: Int, vararg args: Any?): Any? {
        return runOperation(opcode, *args)
    }
}
