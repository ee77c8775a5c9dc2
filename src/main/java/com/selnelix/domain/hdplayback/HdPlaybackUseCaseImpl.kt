/*
 * Emits a boolean that is true only when an asset is HD capable, has 5.1 available, and the cast
 * receiver, pass and Trial switch all allow it, recomputed on every connection change. A
 * connection stream is switched to the receiver's stream while true, or to a single false
 * otherwise. Each flag then passes through a map that ANDs it with both Params flags and two
 * values read with blockingGet. The result is a Flowable that buffers every item for slow
 * consumers.
 */
package com.selnelix.domain.hdplayback

import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

class HdPlaybackUseCaseImpl(
        private val userPassesRepository: FeatureRepository,
        private val castConnectionStateRepository: CastConnectionSource,
        private val featureSwitchRepository: FeatureSwitchRepository,
        private val receiverConfigurationRepository: CastSessionRepository
) : HdPlaybackUseCase {

    /**
     * Both Params flags stay fixed for the life of the subscription. Only the connection and
     * receiver streams, plus the pass and switch reads made on each item, can change the output.
     */
    override fun execute(params: HdPlaybackUseCase.Params): Flowable<Boolean> =
            castConnectionStateRepository.getConnectionSubject()
                    .switchMap { isConnectedOrConnecting ->
                        if (isConnectedOrConnecting) {
                            receiverConfigurationRepository.getConnectionSubject()
                        } else {
                            // switchMap disposes any active receiver subscription when the
                            // connection flag changes, so stale receiver values stop once the
                            // connection reports false.
                            Observable.just(false)
                        }
                    }.map { isChromecastConnectedAndIsHDReady ->
                        allTrue(
                                assetIsHdCapable = params.assetIsHdCapable,
                                hasFiveDotOneAvailable = params.hasFiveDotOneAvailable,
                                isChromecastConnectedAndIsHdReady = isChromecastConnectedAndIsHDReady,
                                hasBoostPass = userPassesRepository.isEnabled().blockingGet(),
                                hasFeatureEnabled = featureSwitchRepository.isEnabled(FeatureType.Trial).blockingGet()
                        )
                    }.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Example: all flags true except hasFiveDotOneAvailable false gives false. Any single false
     * value makes the result false.
     */
    private fun allTrue(assetIsHdCapable: Boolean,
                        hasFiveDotOneAvailable: Boolean,
                        isChromecastConnectedAndIsHdReady: Boolean,
                        hasBoostPass: Boolean,
                        hasFeatureEnabled: Boolean) =
            assetIsHdCapable && hasFiveDotOneAvailable && isChromecastConnectedAndIsHdReady && hasBoostPass && hasFeatureEnabled
}
