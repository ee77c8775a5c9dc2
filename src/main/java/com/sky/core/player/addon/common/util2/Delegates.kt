/*
 * Hands out the internal init-once and observable property delegates behind the public
 * ReadWriteProperty type, so callers never name those classes.
 */
package com.sky.core.player.addon.common.util2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KFunction

object Delegates {
    fun <T : Any> initOnce(initFunction: KFunction<*>): ReadWriteProperty<Any, T> =
        InitOnceDelegate(initFunction)

    fun <T : Any> observable(onChange: () -> Unit): ReadWriteProperty<Any, T> =
        ObservableDelegate(onChange)
}
