/*
 * Events this screen sends to navigation: selecting an item in a rail, with an optional section
 * template, or opening a rail's view-all.
 */
package com.bratevel.ui.onepagetemplate

import com.bratevel.content.Rail
import com.bratevel.content.RailData

sealed class OnePageTemplateEvent {

    data class Item(
        val railData: RailData,
        val sectionTemplate: String = ""
    ) : OnePageTemplateEvent()

    data class ViewAll(val rail: Rail) : OnePageTemplateEvent()
}
