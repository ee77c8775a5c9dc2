/*
 * Builds the list of rails the home page shows from the latest homepage, MyTV, live and network
 * states. Each non-header rail of the incoming state takes its tiles from MyTV, live data or its
 * own items according to its section navigation. It then gets a more tile if enabled, has its
 * channel logo URLs set for HD or SD, and is added behind a new header. Rails left empty are then
 * dropped together with their headers. Equality and hashing use only the five constructor inputs,
 * not the built list.
 */
package com.bratevel.ui.homepage.viewmodel

import com.bratevel.content.HomepageState
import com.bratevel.content.Rail
import com.bratevel.content.RailData
import com.bratevel.content.RailHeader
import com.bratevel.live.LiveDataMap
import com.bratevel.mytv.MyTVState
import com.bratevel.network.NetworkConnectionState

class HomepageViewState(
    private val previousHomepageState: HomepageState,
    private val myTVState: MyTVState,
    private val liveState: LiveDataMap,
    private val showHdLogo: Boolean,
    private val networkConnectionState: NetworkConnectionState
) {

    val homepageState: HomepageState
    val hasData: Boolean

    val isNetworkConnected: Boolean

    init {
        val homepageRails = mutableListOf<Rail>()
        val myTVStateCopy = myTVState.resetItems()
        val liveStateCopy = liveState.copy()

        // Incoming headers are dropped because a fresh header is built for each rail below, so
        // every rail ends up with exactly one header directly in front of it.
        previousHomepageState.rails
            .filterNot { it is RailHeader }
            .forEach { it ->
                val railData = it.attributes.sectionNavigation

                // sectionNavigation chooses where tiles come from. WATCHLIST and CONTINUE_WATCHING
                // read from MyTV. LIVE reads live data by sectionNavigation (the live repository's key) and falls back to the rail's own
                // items. Blank or other values keep the rail's items.
                val finalRailData: List<RailData> = if (railData.isNotBlank()) when (railData) {
                    "WATCHLIST" -> myTVStateCopy.watchList
                    "CONTINUE_WATCHING" -> myTVStateCopy.continueWatching
                    "LIVE" -> liveStateCopy.liveData[it.attributes.sectionNavigation] ?: it.items
                    else -> it.items
                } else {
                    it.items
                }

                // The Current logo fields are filled with the HD variants when showHdLogo is true
                // and with the SD variants otherwise.
                val rail = Rail(
                    it.isEnabled,
                    it.attributes,
                    filterRailTiles(it, finalRailData).map { railData ->
                        railData.copy(
                            channelLightTemplateUrlCurrent =
                            if (showHdLogo) railData.channelHdLightTemplateUrl else railData.channelSdLightTemplateUrl,
                            channelDarkTemplateUrlCurrent =
                            if (showHdLogo) railData.channelHdDarkTemplateUrl else railData.channelSdDarkTemplateUrl
                        )
                    },
                    it.endpoint,
                    it.type,
                    it.railId
                )
                // The header must come directly before its rail, because removeEmptyRails removes
                // each pair by stepping back one place.
                homepageRails.add(RailHeader(rail))
                homepageRails.add(rail)
            }
        removeEmptyRails(homepageRails)
        hasData = previousHomepageState.loading
        homepageState = HomepageState(previousHomepageState.loading, homepageRails)
        isNetworkConnected = networkConnectionState.isConnected
    }

    // Removes each empty rail together with the header placed just before it
    private fun removeEmptyRails(list: MutableList<Rail>) {
        list.listIterator().apply {
            while (hasNext()) {
                val next = next()
                // For [H1, R1 (empty), H2, R2], next returns R1, remove drops it, previous steps
                // back to H1 and the second remove drops H1, leaving [H2, R2], with iteration
                // going on at H2.
                if (next !is RailHeader && next.items.isEmpty()) {
                    remove()
                    previous()
                    remove()
                }
            }
        }
    }

    // Appends the "more" tile to standard rails when it is enabled
    private fun filterRailTiles(
        rail: Rail,
        itemData: List<RailData>
    ): List<RailData> {
        // Only layoutType RAIL gets the more tile, and it is appended last. A rail with no items
        // but an enabled more tile therefore has one tile and survives removeEmptyRails.
        return if (rail.layoutType == "RAIL" && rail.attributes.moreTileSettings.isEnabled) {
            itemData + rail.attributes.moreTile
        } else {
            itemData
        }
    }

    /**
     * Compares the inputs rather than the built rails, so two states built from equal inputs are
     * equal even though each holds its own list.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomepageViewState) return false

        if (previousHomepageState != other.previousHomepageState) return false
        if (myTVState != other.myTVState) return false
        if (liveState != other.liveState) return false
        if (showHdLogo != other.showHdLogo) return false
        if (networkConnectionState != other.networkConnectionState) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same five inputs that equals compares, so equal states always hash equally.
        var result = previousHomepageState?.hashCode() ?: 0
        result = 31 * result + (myTVState?.hashCode() ?: 0)
        result = 31 * result + (liveState?.hashCode() ?: 0)
        result = 31 * result + (if (showHdLogo) 1 else 0)
        result = 31 * result + (networkConnectionState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HomepageViewState(previousHomepageState=$previousHomepageState, myTVState=$myTVState, liveState=$liveState, showHdLogo=$showHdLogo, networkConnectionState=$networkConnectionState)"
    }
}
