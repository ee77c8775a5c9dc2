/*
 * Turns homepage events into navigation. A view-all on a rail whose section navigation is "HOME"
 * opens the continue-watching or watchlist screen, picked by the rail's render template. A
 * view-all on any other section asks the hosting activity's dispatcher module to select the
 * matching menu item. An item event goes to the PdpNavigator, flagged as continue-watching when
 * its section template is "CONTINUE_WATCHING".
 */
package com.bratevel.ui.homepage

import android.content.Context
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.view.activity.BaseReactActivity
import com.selnelix.view.activity.RNMyTVActivity
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.PdpNavigator

class HomepageNavigator(
    featureStoreWrapper: AssetAvailabilityChecker
) {

    private val railNavigator: PdpNavigator = PdpNavigator(featureStoreWrapper)

    fun navigate(from: HomepageEvent, context: Context) {
        when (from) {
            is HomepageEvent.HomepageViewAll -> {
                when (from.rail.attributes.sectionNavigation) {
                    "HOME" -> {
                        // A "HOME" rail whose template is neither value matches no branch, so
                        // nothing opens.
                        when (from.rail.attributes.renderHint.template) {
                            "CONTINUE_WATCHING" -> RNMyTVActivity.startContinueWatching(context)
                            "WATCHLIST" -> RNMyTVActivity.startWatchlist(context)
                        }
                    }
                    else -> selectMenuItemForRail(context, from.rail)
                }
            }
            is HomepageEvent.HomepageItem -> {
                val continueWatching = from.sectionTemplate == "CONTINUE_WATCHING"
                openRail(from.railData, continueWatching, context)
            }
        }
    }

    /**
     * Context must be a BaseReactActivity, or the cast throws ClassCastException.
     */
    private fun selectMenuItemForRail(context: Context, rail: Rail) {
        (context as BaseReactActivity).requestDispatcherModule.selectMenuItemBySectionNavigation(
            rail.attributes.sectionNavigation,
            rail.attributes.linkId,
            rail.attributes.title,
            rail.type
        )
    }

    fun openRail(railData: RailData, isContinueWatching: Boolean, context: Context) {
        railNavigator.navigateToPdp(railData, isContinueWatching, context)
    }

    companion object
}
