package com.bratevel.content

/**
 * portraitOrientation defaults to true, so a "CLUSTER" template without it gives the non-large
 * layout.
 */
data class RenderHint(
    val viewAll: Boolean = false,
    val portraitOrientation: Boolean = true,
    val interaction: String = "",
    val template: String = ""
)
