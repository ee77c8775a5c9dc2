package com.selnelix.domain.convert

/**
 * Same shape as ListMapper; subclasses supply either map or convert (each one falls back on the other).
 */
abstract class ListConverter<SOURCE, TARGET> {

    open fun mapAll(list: List<SOURCE>): List<TARGET> = list.map { map(it) }

    open fun map(source: SOURCE): TARGET = convert(source)

    open fun convert(toBeTransformed: SOURCE): TARGET = map(toBeTransformed)
}
