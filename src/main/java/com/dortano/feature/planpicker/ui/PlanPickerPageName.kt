package com.dortano.feature.planpicker.ui

import annotations.EnumMarker

/**
 * The page names of the plan picker.
 *
 * @property value string value of the page name.
 */
@EnumMarker
public enum class PlanPickerPageName(public val value: String) {
    Immersive("immersive"),
    ImmersiveTemplate("immersive-template"),
    FreeTierRoadblock("free-tier-roadblock"),
    Roadblock("roadblock"),
    /**
     * The value differs from the constant name, so match on value, not name.
     */
    WhatsMoving("learn-more"),
    MyAccount("my-account"),
    InputEmail("input-email"),
    Default(""),
}
