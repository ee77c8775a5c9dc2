/*
 * Base type for mappers that turn a bridge ReadableMap into R.
 */
package com.selnelix.datalayer.converters

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.convert.ListMapper

abstract class ReadableMapConverter<R> : ListMapper<ReadableMap, R>()
