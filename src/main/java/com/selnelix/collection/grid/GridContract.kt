/*
 * Pairs the grid screen's view with its presenter: the presenter follows the lifecycle calls and
 * handles taps, and it answers through the view's display and navigation methods.
 */
package com.selnelix.collection.grid

import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.player.model.VideoMetaData

interface GridContract {

    interface View2 {
        fun playVideo(videoMetaData: VideoMetaData)
        fun openAssetDetail(asset: Any)
        fun showItems(items: List<GridItem>)
        fun showContent()
        fun showEmpty()
        fun showError()
    }

    interface Presenter {
        fun onStart()
        fun onResume()
        fun onPause()
        fun onDestroy()
        fun onAssetClicked(asset: CollectionAssetUiModel, template: String?)
    }
}
