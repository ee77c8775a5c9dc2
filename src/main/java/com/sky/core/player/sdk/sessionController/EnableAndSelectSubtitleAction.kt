package com.sky.core.player.sdk.sessionController

/**
 * Enables subtitles (with the configured appearance) and then selects the subtitle track.
 */
internal class EnableAndSelectSubtitleAction(
    private val controller: SessionControllerImpl,
    private val subtitleIndex: Int,
) : () -> Unit {

    override fun invoke() {
        // Both calls go to the item read once here; enabling precedes selecting.
        val item = controller.playerEngineItem
        item.enableSubtitles(controller.options.subtitleAppearance)
        item.selectSubtitle(subtitleIndex)
    }
}
