package com.bratevel.ui.onepagetemplate

import com.bratevel.domain.homepage.Rail
import com.bratevel.content.RailData

/**
 * Sealed so a `when` over events must handle both cases.
 */
sealed class OnePageTemplateEvent {

    data class OnePageTemplateItem(
        val railData: RailData,
        val sectionTemplate: String = ""
    ) : OnePageTemplateEvent()

    data class OnePageTemplateViewAll(val rail: Rail) : OnePageTemplateEvent()
}
