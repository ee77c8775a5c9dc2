/*
 * Contract returning a stream of listing Singles for one endpoint and section; each emitted Single
 * must be subscribed to for data.
 */
package com.selnelix.domain.tvguide.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.tvguide.model.TvGuideListingData
import io.reactivex.Flowable
import io.reactivex.Single

interface TvGuideListingsUseCase : UseCase<Flowable<Single<List<TvGuideListingData>>>, TvGuideListingsUseCase.Params> {
    data class Params(val endpoint: String, val sectionNavigation: String)
}
