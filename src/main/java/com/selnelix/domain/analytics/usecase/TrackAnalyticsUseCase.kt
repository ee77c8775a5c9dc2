/*
 * Records one analytics event by checking which kind of tracking action the params hold and
 * calling the matching repository method with its fields. The repository call runs synchronously
 * inside execute, before anyone subscribes to the returned Completable, which is already complete.
 */
package com.selnelix.domain.analytics.usecase

import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.repository.AnalyticsServiceRepository
import com.selnelix.domain.convert.UseCase
import io.reactivex.Completable

class TrackAnalyticsUseCase(private val analyticsServiceRepository: AnalyticsServiceRepository) :
    UseCase<Completable, TrackAnalyticsUseCase.Params> {

    override fun execute(params: Params): Completable {
        val analyticsTrackingAction = params.analyticsTrackingAction
        // The smart cast from this check lets the block read the action-specific data without an
        // explicit cast.
        if (analyticsTrackingAction is AnalyticsTrackAction.TrackActionData) {
            // apply makes the data object the receiver, so each named argument reads the property
            // of the same name.
            analyticsTrackingAction.analyticsTrackingData.apply {
                analyticsServiceRepository.trackAction(
                    actionType = actionType,
                    sections = sections,
                    siteSection = siteSection,
                    pageType = pageType,
                    trackAction = trackAction
                )
            }
        } else if (analyticsTrackingAction is AnalyticsTrackAction.TrackPageData) {
            analyticsTrackingAction.analyticsTrackingData.apply {
                analyticsServiceRepository.trackPage(
                    sections = sections,
                    siteSection = siteSection,
                    pageName = pageName,
                    pageType = pageType,
                    additionalTags = additionalTags ?: mapOf(),
                    additionalMixedCaseTags = additionalMixedCaseTags ?: mapOf()
                )
            }
        }
        // This is returned whether or not a branch matched. An exception from the repository is
        // thrown by execute itself rather than emitted through this Completable.
        return Completable.complete()
    }

    data class Params(val analyticsTrackingAction: AnalyticsTrackAction)
}
