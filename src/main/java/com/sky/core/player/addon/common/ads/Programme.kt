/*
 * Media item for a programme whose tracking id is read from, and written through to, a backing
 * default value.
 */
package com.sky.core.player.addon.common.ads

import java.util.Date

open class Programme(
    private val programmeId: String? = null,
    private val programmeUuid: String? = null,
    open val programmeStarted: Date? = null,
    open val currentContentSegmentEpochStartTimeInSeconds: Long? = null
) : MediaItem() {
    override var trackingId: String?
        get() = defaultValue
        set(value) {
            super.trackingId = value
            // A null tracking id is stored as "", so the getter then returns an empty string while
            // the parent still receives null.
            if (value != null) {
                defaultValue = value
            } else {
                defaultValue = ""
            }
        }
}
