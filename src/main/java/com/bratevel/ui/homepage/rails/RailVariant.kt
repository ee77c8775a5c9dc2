package com.bratevel.ui.homepage.rails

/**
 * Defines the variant of rail to display.
 */
sealed class RailVariant {
    /**
     * Stateless singletons, so variants compare by identity in exhaustive when.
     */
    object ExpandedVariant : RailVariant()
    object ContractedVariant : RailVariant()
}
