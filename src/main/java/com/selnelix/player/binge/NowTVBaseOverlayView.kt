/*
 * Adds the shared text content on top of the base overlay's animation and image handling. show()
 * fills in the autoplay title only for an autoplay season, then hands off to the base class.
 * showCountdown writes the formatted remaining time and moves the title switcher to its second
 * child. A tap anywhere on the overlay reports the countdown as finished. The shown and dismissed
 * callbacks are empty here, and onOverlayHidden is left to subclasses.
 */
package com.selnelix.player.binge

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewSwitcher
import androidx.annotation.ArrayRes
import com.selnelix.R.id as ViewIds
import com.selnelix.corecomponents.view.widget.CustomTextView
import com.selnelix.services.ReactModules
import com.selnelix.util.TimeFormatter
import de.sky.online.R
import java.util.concurrent.TimeUnit

abstract class NowTVBaseOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOverlayView(context, attrs, defStyleAttr) {

    override fun show(nextItemModel: NextItemModel, isSeason: Boolean, isAutoPlay: Boolean, isNewSeason: Boolean) {
        // takeIf yields null unless both isSeason and isAutoPlay are true, and in that case the
        // autoplay title keeps whatever text it already has.
        nextItemModel.takeIf { isSeason && isAutoPlay }?.let {
            val autoPlayTitle = getAutoPlayTitle(it.startNewSeason)
            setLargeOverlayAutoPlayTitle(autoPlayTitle)
        }
        super.show(nextItemModel, isSeason, isAutoPlay, isNewSeason)
    }

    private fun setLargeOverlayAutoPlayTitle(counterTitleLocalised: String) {
        val autoPlayTitleLabel = findViewById<CustomTextView>(R.id.player_next_content_autoplay_title)
        autoPlayTitleLabel.text = counterTitleLocalised
    }

    /**
     * startNewSeason picks between the season and episode autoplay strings.
     */
    private fun getAutoPlayTitle(startNewSeason: Boolean) = getLocalisedString(
        if (startNewSeason) R.string.player_next_season_autoplay else R.string.player_next_episode_autoplay
    )

    override fun showCountdown(timeRemaining: Int, timeRemainingTimeUnit: TimeUnit) {
        val counterLabel = findViewById<CustomTextView>(ViewIds.player_next_content_autoplay_counter)
        counterLabel.text = TimeFormatter.formatDuration(timeRemaining.toLong(), timeRemainingTimeUnit)
        // The switcher is assigned only if it is not already on its second child (index 1), so
        // later countdown ticks leave it alone.
        if (findViewById<ViewSwitcher>(ViewIds.next_content_title_switcher).displayedChild != 1) {
            findViewById<ViewSwitcher>(ViewIds.next_content_title_switcher).displayedChild = 1
        }
    }

    override fun setListeners(listeners: BingeProvider.BingeView.CountdownListener) {
        // Any tap on the overlay is reported as the countdown finishing.
        setOnClickListener { listeners.onCountdownFinished() }
    }

    override fun onOverlayShown() {
    }

    override fun onOverlayDismissed() {
    }

    /**
     * Picks the season or episode header array and localises it. The subclasses call this at the
     * start of their show().
     */
    fun setHeaderTitle(isNewSeason: Boolean) {
        findViewById<CustomTextView>(R.id.next_content_title).text =
            if (isNewSeason) {
                getLocalisedFromArray(R.array.player_next_season_header)
            } else {
                getLocalisedFromArray(R.array.player_next_episode_header)
            }
    }

    /**
     * The localiser resolves the label from a string array resource, using the context's
     * resources.
     */
    private fun getLocalisedFromArray(@ArrayRes id: Int): String = ReactModules.getLocaliser().getLabel(context.resources, id)
}
