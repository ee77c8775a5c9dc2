/*
 * Emits a boolean that is true only when the asset, cast receiver, pass and trial switch all allow
 * it, re-evaluated on every cast connection change. The connection stream is switched to the
 * receiver's stream while it reports true, or to a single false otherwise. Each flag from that
 * switch is ANDed with the asset flag from Params and with two values read synchronously from the
 * pass and feature-switch repositories. The Observable chain is then exposed as a buffering
 * Flowable.
 */
package com.selnelix.domain.hdonly

import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

class HdOnlyUseCaseImpl(
        private val userPassesRepository: FeatureRepository,
        private val castConnectionStateRepository: CastConnectionSource,
        private val featureSwitchRepository: FeatureSwitchRepository,
        private val receiverConfigurationRepository: CastSessionRepository
) : HdOnlyUseCase {

    /**
     * The pass and Trial switch are fetched again with blockingGet for every upstream value, so
     * the map step waits on both repositories each time a flag arrives.
     */
    override fun execute(params: HdOnlyUseCase.Params): Flowable<Boolean> =
            castConnectionStateRepository.getConnectionSubject()
                    .switchMap { isConnectedOrConnecting ->
                        if (isConnectedOrConnecting) {
                            receiverConfigurationRepository.getConnectionSubject()
                        } else {
                            // A new connection value makes switchMap drop the earlier receiver
                            // subscription, so a false here emits false at once.
                            Observable.just<Boolean>(false)
                        }
                    }.map { isChromecastConnectedAndIsHDReady ->
                        allTrue(
                                assetIsHdCapable = params.assetIsHdCapable,
                                isChromecastConnectedAndIsHdReady = isChromecastConnectedAndIsHDReady,
                                hasBoostPass = userPassesRepository.isEnabled().blockingGet(),
                                hasFeatureEnabled = featureSwitchRepository.isEnabled(FeatureType.Trial).blockingGet()
                        )
                    }.toFlowable(BackpressureStrategy.BUFFER)

    /**
     * Example: asset true, receiver true, pass true and Trial switch false give false.
     */
    private fun allTrue(assetIsHdCapable: Boolean,
                        isChromecastConnectedAndIsHdReady: Boolean,
                        hasBoostPass: Boolean,
                        hasFeatureEnabled: Boolean) =
            assetIsHdCapable && isChromecastConnectedAndIsHdReady && hasBoostPass && hasFeatureEnabled
}
