/*
 * Lets guide rows report a previewed or opened listing to their host.
 */
package com.selnelix.tvGuide

import com.selnelix.domain.tvguide.model.TvGuideListingData

interface TvGuideNavigator {
    fun previewListing(tvGuideListingData: TvGuideListingData)
    fun openListing(tvGuideListingData: TvGuideListingData)
}
