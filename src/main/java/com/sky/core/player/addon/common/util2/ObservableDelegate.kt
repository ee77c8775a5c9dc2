package com.sky.core.player.addon.common.util2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Calls action if property set else throws exception on get attempt before set
 *
 * @param tProperty property type
 * @property onChange action for property set
 */
internal class ObservableDelegate<tProperty : Any>(private val onChange: () -> Unit) :
    ReadWriteProperty<Any?, tProperty> {
    private var cache: tProperty? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): tProperty = cache
        ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: tProperty) {
        cache = value
        // onChange runs after the value is stored, so it sees the new value, and it runs on every
        // set, even an equal one.
        onChange()
    }
}
