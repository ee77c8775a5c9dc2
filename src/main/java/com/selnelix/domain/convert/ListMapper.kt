/*
 * Base for one-way item mappers; mapAll applies map to each element, keeping their order.
 */
package com.selnelix.domain.convert

abstract class ListMapper<SOURCE, TARGET> {

    open fun mapAll(list: List<SOURCE>): List<TARGET> = list.map { map(it) }

    abstract fun map(source: SOURCE): TARGET
}
