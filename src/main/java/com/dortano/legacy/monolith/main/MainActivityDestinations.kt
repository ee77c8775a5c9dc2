/*
 * Names the main screen's destinations as enum constants marked with EnumMarker; the enum holds no
 * values or behaviour.
 */
package com.dortano.legacy.monolith.main

import annotations.EnumMarker

@EnumMarker
internal enum class MainActivityDestinations {
    Home,
    Channels,
    Search,
    Downloads,
    MyAccountPlans,
    MyAccountSettings,
    PlanPickerMonthly,
    PlanPickerAnnual,
    AddOnPanel,
    Game,
    VerticalPlaylist,
    Group,
    BrowseTopSection,
    Collection,
    CourtsideLive,
}
