/*
 * Builds a new TvGuideChannelListingsRepository on every createListingsRepo call, wired with the
 * given context and a fresh TvGuideListingMapper; nothing is cached between calls.
 */
package com.selnelix.datalayer.tvguide

import android.content.Context
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepo
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepoFactory

class DefaultTvGuideRepositoryProvider(private val context: Context) : TvGuideListingsRepoFactory {

    override fun createListingsRepo(): TvGuideListingsRepo {
        return TvGuideChannelListingsRepository(
            context = context,
            readableMapToTvGuideListingDataConverter = TvGuideListingMapper()
        )
    }
}
