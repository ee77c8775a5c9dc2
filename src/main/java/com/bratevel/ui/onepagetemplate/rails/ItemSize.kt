package com.bratevel.ui.onepagetemplate.rails

/**
 * Rail item sizes, given as width ratios per device type and orientation.
 */
sealed class ItemSize(val ratioPhonePortrait: Float, val ratioPhoneLandscape: Float, val ratioTabletPortrait: Float, val ratioTabletLandscape: Float) {
    /**
     * Phone ratios are the same in both orientations; only the tablet ratios differ between
     * portrait and landscape.
     */
    object DefaultItemSize : ItemSize(0.885f, 0.885f, 0.4515f, 0.4655f)
    object SmallItemSize : ItemSize(0.432f, 0.432f, 0.298f, 0.2297f)
}
