package com.selnelix.domain.convert

/**
 * Abstract supplier whose get() must return a non-null TARGET value.
 */
abstract class ValueProvider<TARGET : Any> {

    abstract fun get(): TARGET
}
