/*
 * Fetches a section's channels by handing the section navigation straight to the repo, with no
 * caching or transformation.
 */
package com.selnelix.domain.tvguide.usecase

import com.selnelix.domain.tvguide.cache.TvGuideChannelsRepo
import com.selnelix.domain.tvguide.model.TvGuideChannelData
import io.reactivex.Single

class TvGuideChannelsInteractor(
    private val tvGuideChannelsRepo: TvGuideChannelsRepo
) : TvGuideChannelsUseCase {

    override fun execute(params: TvGuideChannelsUseCase.Params): Single<List<TvGuideChannelData>> {
        return tvGuideChannelsRepo.fetchChannels(params.sectionNavigation)
    }
}
