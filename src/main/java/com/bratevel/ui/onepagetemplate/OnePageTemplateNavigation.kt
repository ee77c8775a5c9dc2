/*
 * Turns one-page-template events into navigation. A view-all event either opens a watchlist or
 * continue-watching screen, or selects a menu item through the hosting activity. An item event
 * goes to a shared PdpNavigator, along with a flag that says whether its section is
 * continue-watching.
 */
package com.bratevel.ui.onepagetemplate

import android.content.Context
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.view.activity.BaseReactActivity
import com.selnelix.view.activity.RNMyTVActivity
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.ui.PdpNavigator

class OnePageTemplateNavigation(featureStoreWrapper: AssetAvailabilityChecker) {

    /**
     * Built once per instance from the injected checker, and reused for every item event.
     */
    private val featureRailNavigator = PdpNavigator(featureStoreWrapper)

    fun navigate(from: OnePageTemplateEvent, context: Context) {
        when (from) {
            is OnePageTemplateEvent.ViewAll -> {
                // A "HOME" rail opens the watchlist or continue-watching screen, chosen by its
                // template. Any other HOME sub-section does nothing. Every non-HOME
                // section is routed to the matching menu item instead.
                when (from.rail.attributes.sectionNavigation) {
                    "HOME" -> when (from.rail.attributes.renderHint.template) {
                        "WATCHLIST" -> RNMyTVActivity.startWatchlist(context)
                        "CONTINUE_WATCHING" -> RNMyTVActivity.startContinueWatching(context)
                    }
                    else -> selectMenuItem(context, from.rail)
                }
            }
            is OnePageTemplateEvent.Item -> {
                // Passes true only when the event's section template equals the continue-watching
                // constant; any other template passes false.
                openRail(
                    from.railData, from.sectionTemplate == SECTION_TEMPLATE_CONTINUE_WATCHING,
                    context
                )
            }
        }
    }

    /**
     * Precondition: the context must be a BaseReactActivity, or the cast throws
     * ClassCastException. The rail's section navigation, link id, title and type go to the
     * dispatcher module unchanged.
     */
    private fun selectMenuItem(context: Context, selectedRail: Rail) {
        (context as BaseReactActivity).requestDispatcherModule.selectMenuItemBySectionNavigation(
            selectedRail.attributes.sectionNavigation,
            selectedRail.attributes.linkId,
            selectedRail.attributes.title,
            selectedRail.type
        )
    }


    /**
     * Public, so callers can open a rail directly with their own continue-watching flag, without
     * building an event.
     */
    fun openRail(railData: RailData, isContinueWatching: Boolean, context: Context) {
        featureRailNavigator.navigateToPdp(railData, isContinueWatching, context)
    }

    companion object {
        private const val SECTION_TEMPLATE_CONTINUE_WATCHING = "CONTINUE_WATCHING"
    }
}
