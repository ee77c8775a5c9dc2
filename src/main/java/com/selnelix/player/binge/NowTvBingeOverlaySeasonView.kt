/*
 * Season variant of the next-item overlay, which inflates player_next_season at construction. Its
 * show() sets the header, the title line and a season label before the base classes handle the
 * autoplay title and image.
 */
package com.selnelix.player.binge

import android.content.Context
import android.util.AttributeSet
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import de.sky.online.R

class NowTvBingeOverlaySeasonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NowTVBaseOverlayView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.player_next_season, this)
    }

    override fun show(nextItemModel: NextItemModel, isSeason: Boolean, isAutoPlay: Boolean, isNewSeason: Boolean) {
        setHeaderTitle(isNewSeason)
        setSubtitles(nextItemModel, isSeason)
        super.show(nextItemModel, isSeason, isAutoPlay, isNewSeason)
    }

    private fun setSubtitles(nextItemModel: NextItemModel, isSeason: Boolean) {
        val seasonNumber = nextItemModel.season
        val seasonTitle = getSeasonSubtitle(isSeason, nextItemModel)
        // Unlike the episode view, the title is assigned even when it is null.
        findViewById<CustomTextView>(ViewIds.episodeSubtitle).text = nextItemModel.title
        // The season line is written only when season is non-null. For a season of "3" with
        // isSeason true it gets the localised season label; with isSeason false it is set to an
        // empty string.
        seasonNumber?.let { findViewById<CustomTextView>(ViewIds.seasonSubtitle).text = seasonTitle }
    }

    private fun getSeasonSubtitle(isSeason: Boolean, nextItemModel: NextItemModel): String {
        return nextItemModel.season.takeIf { isSeason }?.let {
            formatSeasonLabel(it)
        } ?: ""
    }

    /**
     * Replaces every {NUMBER} placeholder in the localised label with the season value.
     */
    private fun formatSeasonLabel(season: String) = getLocalisedString(R.string.season).replace("{NUMBER}", season)

    override fun onOverlayHidden() {
    }

    private fun setLargeOverlayAutoPlayTitle(counterTitleLocalised: String) {
        val autoPlayTitleLabel = findViewById<CustomTextView>(R.id.player_next_content_autoplay_title)
        autoPlayTitleLabel.text = counterTitleLocalised
    }
}
