/*
 * Event states that each carry a label string; DELAYED's label is "DELAY", and every other label
 * equals its name.
 */
package com.selnelix.corecomponents.data.model

enum class EventStatus(val label: String) {
    UPCOMING("UPCOMING"),
    LIVE("LIVE"),
    CONCLUDED("CONCLUDED"),
    CANCELLED("CANCELLED"),
    DELAYED("DELAY"),
    REPLAY("REPLAY"),
    EXPIRED("EXPIRED"),
    POSTPONED("POSTPONED")
}
