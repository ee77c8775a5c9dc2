/*
 * Wraps a rail as its header entry, with "header" appended to railId and no items.
 */
package com.bratevel.content

data class RailHeader(
    val rail: Rail
) : Rail(
    isEnabled = rail.isEnabled,
    attributes = rail.attributes,
    endpoint = rail.endpoint,
    type = rail.type,
    railId = rail.railId + "header"
)
