/*
 * Pairs a presenter that takes lifecycle calls and clicks by list position with a view that shows
 * listing cells or hides itself.
 */
package com.selnelix.tvGuide.tvGuideRow

import com.selnelix.tvGuide.liveAssetCell.LiveAssetCellData

interface TvGuideListingsContract {
    interface TvGuidePresenter {

        fun onStart()

        fun onItemClicked(position: Int)

        fun onStop()

        fun onInfoClicked(position: Int)
    }

    interface TvGuideView {
        fun showListings(liveCellUiModel: List<LiveAssetCellData>)
        fun hide()
    }
}
