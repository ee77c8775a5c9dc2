/*
 * Contract for fetching a section's channels as a Single list, selected by a section navigation
 * string.
 */
package com.selnelix.domain.tvguide.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.tvguide.model.TvGuideChannelData
import io.reactivex.Single

interface TvGuideChannelsUseCase : UseCase<Single<List<TvGuideChannelData>>, TvGuideChannelsUseCase.Params> {
    data class Params(val sectionNavigation: String)
}
