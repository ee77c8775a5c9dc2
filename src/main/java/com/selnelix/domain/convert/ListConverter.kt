package com.selnelix.domain.convert

/**
 * Same shape as ListMapper; TARGET : Any means map never returns null.
 */
abstract class ListConverter<SOURCE, TARGET : Any> {

    open fun mapAll(list: List<SOURCE>): List<TARGET> = list.map { map(it) }

    abstract fun map(source: SOURCE): TARGET
}
