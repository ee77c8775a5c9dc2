/*
 * Bridges player ad callbacks to a stream of domain ad-break events. Each report method wraps its
 * arguments in the matching AdBreakEvent subtype and pushes it onto one shared PublishSubject,
 * which listenForAdBreakEvents exposes. Because it is a PublishSubject, observers see only events
 * reported after they subscribe, with no replay of earlier ones.
 */
package com.selnelix.datalayer.playout.ads

import com.selnelix.domain.adbreak.model.AdBreakEvent
import com.selnelix.domain.adbreak.model.AdStartTimeInfo
import com.selnelix.domain.adbreak.repository.AdBreakRepository
import com.selnelix.domain.convert.ListMapper
import com.selnelix.player.model.ad.AdBreakStartTimeInfo
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Implementation of [AdEventSink] for receiving ad events from a player. Converts
 * these parameters to domain [AdBreakEvent]s which can then be observed via [listenForAdBreakEvents]
 */
class AdEventRepository(
    private val adBreakStartTimeInfoToAdStartEventMapper: ListMapper<AdBreakStartTimeInfo?, AdStartTimeInfo?>
) : AdEventSink, AdBreakRepository {

    /**
     * Shared by every report method and by the listener. It is never completed or errored here, so
     * ad errors travel as ordinary events and the stream stays open.
     */
    private val adEventSubject: PublishSubject<AdBreakEvent> = PublishSubject.create()

    override fun listenForAdBreakEvents(): Observable<AdBreakEvent> {
        return adEventSubject
    }

    override fun reportAdBreakStartTimes( adBreakStartTimes: List<Long>) {
        adEventSubject.onNext(AdBreakEvent.AdBreakDataEvent(adBreakStartTimes))
    }

    override fun reportAdBreakStartTimeInfo( adBreakStartTimeInfo: AdBreakStartTimeInfo?) {
        // A null mapping result emits nothing.
        adBreakStartTimeInfoToAdStartEventMapper.map(adBreakStartTimeInfo)?.let {
            adEventSubject.onNext(AdBreakEvent.AdBreakStartEvent(it))
        }
    }

    override fun reportAdTimer(progress: Float, timer: String) {
        adEventSubject.onNext(
            AdBreakEvent.AdBreakUpdateEvent(progress, timer)
        )
    }

    override fun reportAdBreakEnd() {
        adEventSubject.onNext(AdBreakEvent.AdBreakNoneEvent)
    }

    override fun reportAdError(errorMessage: String) {
        adEventSubject.onNext(AdBreakEvent.AdBreakErrorEvent(errorMessage))
    }
}
