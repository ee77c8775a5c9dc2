/*
 * Defines the presenter and view pair for the TV guide screen. The fragment implements the view
 * and drives the presenter to load the guide, react to focused or selected listings, and stop. The
 * presenter reports back through the view's loading, channel, error, playback-choice and
 * navigation callbacks.
 */
package com.selnelix.tvGuide

import com.selnelix.domain.tvguide.model.TvGuideListingData

interface TvGuideContract {
    interface TvGuidePresenter {
        fun loadGuide()
        fun focusListing(tvGuideListingData: TvGuideListingData)
        fun stopGuide()
        fun selectListing(tvGuideListingData: TvGuideListingData)
    }

    interface TvGuideView {
        fun showChannels(tvGuideChannelUiModelList: MutableList<TvGuideChannelUiModel>)
        fun onListingFocused(listingData: TvGuideListingData)
        fun showError()
        fun showLoading()
        fun hideLoading()
        fun openPdp(listingData: TvGuideListingData)
        fun showContent()
        fun showPickerDialog(listingData: TvGuideListingData)
        fun navigateToStartup()
        fun onStopGuide()
    }
}
