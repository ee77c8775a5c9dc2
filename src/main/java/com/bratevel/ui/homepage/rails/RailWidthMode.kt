package com.bratevel.ui.homepage.rails

/**
 * Defines the rail items width mode. Either fixed width or not.
 */
sealed class RailWidthMode {
    /**
     * The objects carry no data; a when over both modes needs no else branch.
     */
    object FixedWidth : RailWidthMode()
    object FlexibleWidth : RailWidthMode()
}
