/*
 * Describes how one home-page rail is shown, from three inputs: whether its items are cluster- or
 * rail-oriented, whether the device is a phone or a tablet, and the screen orientation. The
 * factory reads the device and screen orientation from boolean app resources and the item
 * orientation from the rail's render hint. layout() turns the three inputs into one ClusterLayout.
 * The is* predicates let callers such as the adapter branch on the same inputs without repeating
 * the comparisons.
 */
package com.bratevel.ui.homepage.rails

import com.selnelix.NowTVApp
import com.bratevel.content.Rail
import com.bratevel.ui.homepage.rails.ClusterLayout.PhoneClusterLayout
import com.bratevel.ui.homepage.rails.ClusterLayout.PhoneRailLayout
import com.bratevel.ui.homepage.rails.ClusterLayout.TabletClusterLayout
import com.bratevel.ui.homepage.rails.ClusterLayout.TabletLandscapeLayout
import com.bratevel.ui.homepage.rails.ClusterLayout.TabletPortraitLayout
import com.bratevel.ui.homepage.rails.Device.Phone
import com.bratevel.ui.homepage.rails.Device.Tablet
import com.bratevel.ui.homepage.rails.ItemOrientation.ClusterOrientation
import com.bratevel.ui.homepage.rails.ItemOrientation.RailOrientation
import com.bratevel.ui.homepage.rails.ScreenOrientation.Landscape
import com.bratevel.ui.homepage.rails.ScreenOrientation.Portrait
import de.sky.online.R

class ClusterSpec(
    val itemOrientation: ItemOrientation,
    private val device: Device,
    val screenOrientation: ScreenOrientation,
) {
    /**
     * Screen orientation only matters for tablets with rail-oriented items. Every other
     * combination has one layout, however the screen is held.
     */
    fun layout() =
        when (itemOrientation) {
            ClusterOrientation ->
                when (device) {
                    Phone -> PhoneClusterLayout
                    Tablet -> TabletClusterLayout
                }
            RailOrientation ->
                when (device) {
                    Phone -> PhoneRailLayout
                    Tablet ->
                        when (screenOrientation) {
                            Landscape -> TabletLandscapeLayout
                            Portrait -> TabletPortraitLayout
                        }
                }
        }

    fun isTablet() = device == Tablet

    fun isPortraitItems() = itemOrientation == ClusterOrientation

    fun isLandscapeItems() = itemOrientation == RailOrientation

    fun isPortrait() = screenOrientation == Portrait

    fun isLandscape() = screenOrientation == Landscape

    companion object ClusterSpecFactory {
        fun createFor(rail: Rail): ClusterSpec {
            // If the app instance or its resources are null, the safe-call chain yields null,
            // which is not true, so the spec falls back to Phone. Portrait is chosen the same way
            // below.
            val device = if (NowTVApp.getInstance()?.resources?.getBoolean(R.bool.is_tablet) == true) Tablet else Phone
            val screenOrientation =
                if (NowTVApp.getInstance()?.resources?.getBoolean(R.bool.is_landscape) == true) {
                    Landscape
                } else {
                    Portrait
                }
            val itemOrientation =
                if (rail.attributes.renderHint.isPortraitOrientation) {
                    ClusterOrientation
                } else {
                    RailOrientation
                }

            return ClusterSpec(itemOrientation, device, screenOrientation)
        }
    }
}
