/*
 * Polls TV listings once a minute, serving the cached copy first and a network fetch when the
 * cache is missing or near expiry. execute builds a Flowable driven by an interval that ticks at 0
 * and then every 60000 ms; each tick reads the cache under endpoint plus section navigation. Items
 * are Singles, so no fetch runs until a subscriber subscribes to the emitted Single, and that
 * fetch's map step writes the result back into the cache. Cancelling the Flowable disposes the
 * interval.
 */
package com.selnelix.domain.tvguide.usecase

import com.selnelix.domain.tvguide.cache.TvGuideListingsCacher
import com.selnelix.domain.tvguide.cache.TvGuideListingsRepoFactory
import com.selnelix.domain.tvguide.model.TvGuideListingData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TvGuideListingsInteractor(
    private val tvGuideListingsRepoFactory: TvGuideListingsRepoFactory,
    private val tvGuideListingsCacher: TvGuideListingsCacher
) : TvGuideListingsUseCase {

    /**
     * Holds the latest interval subscription; each execute overwrites it.
     */
    private var disposable: Disposable? = null
    /**
     * Poll period and cache lifetime, both 60000 ms.
     */
    private val cacheDurationMillis: Long = 60000

    override fun execute(params: TvGuideListingsUseCase.Params): Flowable<Single<List<TvGuideListingData>>> {
        // BUFFER keeps every emitted Single if the subscriber falls behind the ticks.
        return Flowable.create<Single<List<TvGuideListingData>>>({ emitter ->
            val intervalDisposable = Observable.interval(0, cacheDurationMillis, TimeUnit.MILLISECONDS).subscribe({
                // The key is plain concatenation, so endpoint "a" with section "bc" shares an
                // entry with "ab" and "c".
                val cachedListings = tvGuideListingsCacher.getCachedListings(params.endpoint + params.sectionNavigation)
                if (cachedListings != null) {
                    // A cached hit is emitted even when stale, so subscribers see old data before
                    // any refresh.
                    emitter.onNext(Single.just(cachedListings.tvGuideListings))
                }
                // Example: listings cached at time t go stale once now exceeds t + 58000, so the
                // tick at t + 60000 emits the cache and then a fetch.
                if (cachedListings == null || isCacheStale(cachedListings)) {
                    emitter.onNext(fetchRemoteListings(params.endpoint, params.sectionNavigation))
                }
            }, {
                // Only interval errors arrive here; a failing fetch Single reports its error to
                // whoever subscribes to it.
                emitter.onError(it)
            })
            disposable = intervalDisposable
            // Ties disposal of the interval to cancellation of the Flowable.
            emitter.setDisposable(intervalDisposable)
        }, BackpressureStrategy.BUFFER)
    }

    private fun fetchRemoteListings(endpoint: String, sectionNavigation: String): Single<List<TvGuideListingData>> {
        return tvGuideListingsRepoFactory.createListingsRepo()
            .fetchListings(endpoint, sectionNavigation)
            .map { tvGuideListings ->
                val key = endpoint + sectionNavigation
                // Caching runs inside map, so the cache is written only when the returned Single
                // is subscribed and succeeds.
                tvGuideListingsCacher.cacheListings(key, tvGuideListings)
                tvGuideListings
            }
    }

    /**
     * Ticks are 60000 ms apart, so with the 2000 ms margin an entry cached at one tick is already
     * stale at the next, even if that tick fires slightly early.
     */
    private fun isCacheStale(cachedListings: TvGuideListingsCacher.TvGuideListingsCache) =
        // Stale once the cache duration, less a 2 second margin, has passed since the listings were cached
        System.currentTimeMillis() > cachedListings.cachingTimeStamp + cacheDurationMillis - 2000
}
