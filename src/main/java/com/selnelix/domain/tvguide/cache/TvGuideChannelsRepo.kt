/*
 * Source of channel data for one section, delivered as a single list.
 */
package com.selnelix.domain.tvguide.cache

import com.selnelix.domain.tvguide.model.TvGuideChannelData
import io.reactivex.Single

interface TvGuideChannelsRepo {
    fun fetchChannels(sectionNavigation: String): Single<List<TvGuideChannelData>>
}
