/*
 * The two states the PIN view model posts to its observers.
 */
package com.selnelix.view.activity.cast

sealed class PinState {
    object Dismissed : PinState()
    object WrongPin : PinState()
}
