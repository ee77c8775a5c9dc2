package com.selnelix.domain.eligibility

import com.selnelix.domain.convert.UseCase
import io.reactivex.Single

/**
 * Decides whether a playback request for an asset is eligible.
 */
interface PlaybackEligibility : UseCase<Single<Boolean>, PlaybackEligibility.Params> {
    /**
     * asset is matched by property name against config filter keys; event times are epoch seconds.
     */
    data class Params(
        val asset: Any,
        val template: String?,
        val type: String?,
        val eventStartTimeInSeconds: Double?,
        val eventDurationInSeconds: Double?,
        val isNow: Boolean,
        val isShowForm: Boolean)
}
