/*
 * A single event category, SPORTS, whose label equals its constant name.
 */
package com.selnelix.corecomponents.data.model

enum class EventCategory(val label: String) {
    SPORTS("SPORTS")
}
