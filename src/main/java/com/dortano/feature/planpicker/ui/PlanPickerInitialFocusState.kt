package com.dortano.feature.planpicker.ui

import annotations.EnumMarker

/**
 * The behaviour of the PlanPicker, after it is drawn, to determine which offer is focused by default.
 */
@EnumMarker
public enum class PlanPickerInitialFocusState {

    /**
     * The highlighted offer is focused by default.
     */
    FocusHighlightedOffer,

    /**
     * Focus is disabled. No offer is focused by default.
     */
    DisableFocus,

    /**
     * Default focus behaviour.
     */
    Default,
}
