/*
 * Routes a rail item to playback or to a details screen, chosen by its flags, classification and
 * content type. The kids branch starts the kids details screen and also schedules a delayed
 * side-menu update. That update goes through the hosting screen and the React Native menu module.
 */
package com.bratevel.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.facebook.react.bridge.ReactContext
import com.selnelix.data.converter.MenuItemConverter
import com.selnelix.data.model.MenuItemModel
import com.selnelix.domain.convert.ContentType
import com.selnelix.feature.Feature
import com.selnelix.pdp.ProgrammeDetailsActivity
import com.selnelix.pdp.SeriesDetailsActivity
import com.selnelix.react.rnModule.RNMenuCommunicatorModule
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.util.ReactContextHelper
import com.selnelix.view.activity.KidsDetailsActivity
import com.selnelix.view.activity.PdpLinearActivity
import com.selnelix.view.activity.PlayBackPreparationActivity
import com.bratevel.content.RailData
import de.sky.online.R
import timber.log.Timber

class PdpNavigator(
    private val featureStoreWrapper: AssetAvailabilityChecker
) {
    companion object

    /**
     * Checks run in a fixed order. Playback flags win over everything, so a playable KIDS item
     * goes to playback, and the kids check wins over content type. The playback, kids and live
     * branches cast context to Activity, while programme and series launches accept any Context.
     */
    fun navigateToPdp(railData: RailData, canPlay: Boolean, context: Context) {
      // Playable items go straight to playback, everything else opens its details page
        if (railData.isNow || railData.type.isShortform || canPlay) {
                PlayBackPreparationActivity.startFromRail(context as Activity,railData)
        } else {
            // Classification must equal "KIDS" exactly, case included, and the kids feature flag
            // must be on.
            if (featureStoreWrapper.isFeatureEnabled(Feature.FEATURE_KIDS_EXPERIENCE)
                && railData.classification == "KIDS") {

                // The menu task is posted first, but it runs only after the configured delay, by
                // which time KidsDetailsActivity has already been started from this call.
                openKidsMenuDelayed(context, railData)
                KidsDetailsActivity.start(context as Activity,railData)
            } else {
                if(railData.type == ContentType.TYPE_ASSET_PROGRAMME) {
                    ProgrammeDetailsActivity.launch(context, railData)
                } else if (railData.type == ContentType.TYPE_CATALOGUE_SERIES) {
                    SeriesDetailsActivity.startForSeries(context, railData)
                } else if (railData.type == ContentType.TYPE_ASSET_EPISODE) {
                    SeriesDetailsActivity.startForEpisode(context, railData)
                } else if (railData.type.isLive) {
                    PdpLinearActivity.start(context as Activity, railData, railData.sectionNavigation)
                    } else {
                   // Unmatched types only log at debug level; nothing is opened.
                   Timber.d("Could not navigate to PDP with RailData and catalogType ${railData.type.value}")
                    }
                }
            }
    }

    private fun openKidsMenuDelayed(context: Context, railData: RailData) {
        // Handler() binds to the calling thread's Looper, so the kids path needs a caller on a
        // Looper thread such as the main thread.
        val handler = Handler()
        handler.postDelayed({
            val item = MenuItemConverter.fromRailData(railData)
            openSideMenu(context, item)

            // If React has no context yet, the hosting screen's menu listener is still notified
            // but the React module call is skipped.
            val reactContext: ReactContext? = ReactContextHelper.getReactContext()
            if (reactContext != null) {
                val kidsNativeModule: RNMenuCommunicatorModule? = reactContext
                    .getNativeModule(RNMenuCommunicatorModule::class.java)
                kidsNativeModule?.openMenuForKidsSection()
            }
        }, context.resources.getInteger(R.integer.kids_open_menu_delay).toLong())
    }

    /**
     * context must implement MenuListener, or the cast throws ClassCastException.
     */
    private fun openSideMenu(context: Context, item: MenuItemModel) {
        (context as RNMenuCommunicatorModule.MenuListener).onMenuItemChosen(item)
    }

}
