/*
 * Remote listings source queried by endpoint and section navigation, giving one list per Single.
 */
package com.selnelix.domain.tvguide.cache

import com.selnelix.domain.tvguide.model.TvGuideListingData
import io.reactivex.Single

interface TvGuideListingsRepo {
    fun fetchListings(endpoint: String, sectionNavigation: String): Single<List<TvGuideListingData>>
}
