package com.selnelix.datalayer.tvguide

import com.selnelix.domain.tvguide.cache.TvGuideListingsCacher
import com.selnelix.domain.tvguide.model.TvGuideListingData

/**
 * Cache of TvGuideListings loaded as [TvGuideListingData] objects. A Map is used to store each
 * Listing result against its key, together with the time it was cached.
 */
class TvGuideListingsStore : TvGuideListingsCacher {

    private val listingsByKey = mutableMapOf<Any, TvGuideListingsCacher.TvGuideListingsCache>()

    override fun cacheListings(key: Any, tvGuideListings: List<TvGuideListingData>) {
        // The cache time is stored beside the listings so callers can judge their age. Caching
        // again under the same key replaces the old entry.
        val cache = TvGuideListingsCacher.TvGuideListingsCache(tvGuideListings, System.currentTimeMillis())
        listingsByKey[key] = cache
    }

    override fun getCachedListings(key: Any): TvGuideListingsCacher.TvGuideListingsCache? = listingsByKey[key]
}
