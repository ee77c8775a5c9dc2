/*
 * Lists the Lottie animation for each download icon state, with its asset file, frame window,
 * repeat count and colour palette. It also maps a progress percent onto that frame window.
 */
package com.bratevel.ui.common.downloadicon

enum class DownloadAnimation(
    val repeatCount: Int,
    val assetPath: String,
    val startFrame: Int,
    val endFrame: Int,
    val colour: ColourPalette
) {


    INITIALISED(
        0, "lottie/downloads_initialised.json",
        startFrame = 0, endFrame = 15,
        colour = ColourPalette.BLANK
    ),
    /**
     * LOADING is the only entry with repeatCount -1; every other entry uses 0.
     */
    LOADING(
        -1, "lottie/downloads_loading.json",
        startFrame = 0, endFrame = 121,
        colour = ColourPalette.PRIMARY_COLOUR
    ),
    /**
     * DOWNLOADING's window starts at frame 17 rather than 0, so 0% already maps to frame 17.
     */
    DOWNLOADING(
        0, "lottie/downloads_downloading.json",
        startFrame = 17, endFrame = 115,
        colour = ColourPalette.PRIMARY_COLOUR
    ),
    QUEUED(
        0, "lottie/downloads_queued.json",
        startFrame = 0, endFrame = 20,
        colour = ColourPalette.GREY
    ),
    PAUSED(
        0, "lottie/downloads_paused.json",
        startFrame = 0, endFrame = 16,
        colour = ColourPalette.BLANK
    ),
    DONE_PLAY_ICON(
        0, "lottie/downloads_done_playicon.json",
        startFrame = 0, endFrame = 1,
        colour = ColourPalette.BLANK
    ),
    DONE_TICK_ICON(
        0, "lottie/downloads_done_tickicon.json",
        startFrame = 0, endFrame = 35,
        colour = ColourPalette.BLANK
    ),
    ERROR(
        0, "lottie/downloads_error.json",
        startFrame = 0, endFrame = 16,
        colour = ColourPalette.PRIMARY_COLOUR
    ),
    ;

    companion object

    fun frameForPercent(percent: Int): Int {
        // Clamp to 0..100 and map linearly onto the frame range
        val clampedPercent = percent.coerceAtLeast(0).coerceAtMost(100)
        // For DOWNLOADING, 33% gives 17 + (33 * 98 / 100.0f).toInt() = 17 + 32 = 49, 150% clamps
        // to 100 and gives 115, and -5% gives 17. toInt truncates, so 99% gives 114 and the end
        // frame is reached only at 100%.
        return startFrame + (clampedPercent * (endFrame - startFrame) / 100.0f).toInt()
    }

}
