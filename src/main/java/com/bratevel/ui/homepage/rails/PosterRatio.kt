/*
 * Holds one float for each device and orientation pair for two poster shapes. RailAdapter2
 * compares its itemSize against LandscapeRatio to choose a layout.
 */
package com.bratevel.ui.homepage.rails

sealed class PosterRatio(
    val ratioPhonePortrait: Float,
    val ratioPhoneLandscape: Float,
    val ratioTabletPortrait: Float,
    val ratioTabletLandscape: Float
    ) {
    /**
     * The tablet portrait value 0.710 / 2 = 0.355 is half of LandscapeRatio's.
     */
    object PortraitRatio : PosterRatio(
        ratioPhonePortrait = 0.46f,
        ratioPhoneLandscape = 0.46f,
        ratioTabletPortrait = (0.710f / 2.0f),
        ratioTabletLandscape = 0.225f
    )
    object LandscapeRatio : PosterRatio(
        ratioPhonePortrait = 0.93f,
        ratioPhoneLandscape = 0.93f,
        ratioTabletPortrait = (0.710f),
        ratioTabletLandscape = (0.910f / 2.0f)
    )
}
