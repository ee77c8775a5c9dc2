/*
 * Turns a MyTvDestination into a started activity; rail items go to a PdpNavigator built from the
 * checker passed in.
 */
package com.bratevel.ui.mytv

import android.content.Context
import androidx.core.app.NavUtils
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.view.activity.RNActivity
import com.bratevel.content.RailData
import com.bratevel.ui.PdpNavigator

class MyTvNavigator(featureStoreWrapper: AssetAvailabilityChecker) {

    private val railNavigator: PdpNavigator = PdpNavigator(featureStoreWrapper)

    fun navigate(from: MyTvDestination, context: Context) {
        when (from) {
            // Up requires the context to be a MyTvActivity; any other context fails the cast.
            MyTvDestination.Up -> context.startActivity(
                NavUtils.getParentActivityIntent(
                    context as MyTvActivity
                )
            )
            MyTvDestination.Search -> context.startActivity(RNActivity.createIntent(context, "SearchResultsScreen"))
            is MyTvDestination.Item -> navigateToRail(from.railData, from.tabType == 0, context)
        }
    }

    fun navigateToRail(railData: RailData, isContinueWatching: Boolean, context: Context) {
        railNavigator.navigateToPdp(railData, isContinueWatching, context)
    }

}
