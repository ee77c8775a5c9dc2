/*
 * Pairs the passive cell view operations with the presenter's lifecycle hooks; the view forwards
 * window attach, detach and layout width, and the presenter decides every view call.
 */
package com.selnelix.tvGuide.liveAssetCell

interface LiveAssetCellContract {
    interface LiveAssetCellViewContract {
        fun setAssetImage(assetImageUrl: String)
        fun setProgress(progress: Int)
        fun hideProgress()
        fun setTitle(title: String)
        fun setTime(timeLeft: String)
        fun showPlayIcon()
        fun hidePlayIcon()
        fun showNowHeader()
        fun showNextHeader()
        fun showLaterHeader()
    }

    interface LiveAssetCellPresenterContract {
        fun onAttach()
        fun onDetach()
        fun onWidthChanged(width: Int)
    }
}
