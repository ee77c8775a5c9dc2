package com.dortano.legacy.monolith.main

@h.a_2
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
