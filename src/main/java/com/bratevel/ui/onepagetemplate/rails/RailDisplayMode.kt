/*
 * Marks whether a rail shows as a carousel or as a grid.
 */
package com.bratevel.ui.onepagetemplate.rails

sealed class RailDisplayMode {
    object CarouselMode : RailDisplayMode()
    object GridMode : RailDisplayMode()
}
