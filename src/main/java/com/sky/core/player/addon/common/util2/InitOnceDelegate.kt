package com.sky.core.player.addon.common.util2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

/**
 * Holds a value set from outside, throws exception on getValue before init
 *
 * @param T property class
 * @property initFunction initialization function will be included to exception message
 */
internal class InitOnceDelegate<T : Any>(private val initFunction: KFunction<*>) :
    ReadWriteProperty<Any?, T> {
    /**
     * Null means unset; since T is non-null, a stored value never reads back as unset.
     */
    private var cache: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = cache
        ?: throw IllegalStateException(
            "Property ${property.name} hasn't been initialized. " +
                "Function ${initFunction.name} should be called before get"
        )

    /**
     * Later sets replace the value; nothing here limits how many times it is set.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        cache = value
    }
}
