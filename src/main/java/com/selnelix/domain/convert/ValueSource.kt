package com.selnelix.domain.convert

/**
 * Supplier interface; Type is covariant, so a more specific source can substitute.
 */
interface ValueSource<out Type> {

    fun get(): Type
}
