package com.bratevel.content

/**
 * isPortraitOrientation defaults to true, so a "CLUSTER" template without it gives the non-large
 * layout.
 */
data class RenderHint(
    val isViewAll: Boolean = false,
    val isPortraitOrientation: Boolean = true,
    val interaction: String = "",
    val template: String = ""
)
