/*
 * Sealed homepage events: open a whole rail, or select one item with an optional section template.
 */
package com.bratevel.ui.homepage

import com.bratevel.content.Rail
import com.bratevel.content.RailData

sealed class HomepageEvent {
    data class HomepageViewAll(val rail: Rail) : HomepageEvent()
    data class HomepageItem(val railData: RailData, val sectionTemplate: String = ""): HomepageEvent()
}
