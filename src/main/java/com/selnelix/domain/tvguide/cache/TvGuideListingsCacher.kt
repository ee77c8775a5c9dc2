/*
 * Keyed listings store with timestamps; the listings interactor keys it by endpoint concatenated
 * with section navigation.
 */
package com.selnelix.domain.tvguide.cache

import com.selnelix.domain.tvguide.model.TvGuideListingData

interface TvGuideListingsCacher {
    fun cacheListings(key: Any, tvGuideListings: List<TvGuideListingData>)
    /**
     * Null means no entry for the key, which forces a remote fetch.
     */
    fun getCachedListings(key: Any): TvGuideListingsCache?

    data class TvGuideListingsCache(
        val tvGuideListings: List<TvGuideListingData>,
        val cachingTimeStamp: Long
    )
}
