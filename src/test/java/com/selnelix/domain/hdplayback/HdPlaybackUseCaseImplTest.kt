/*
 * Checks that the HD playback use case shows the 5.1 badge only for an asset with 5.1 available,
 * and only once casting is connected. Both subscriptions share the connected subject, which starts
 * false.
 */
package com.selnelix.domain.hdplayback

import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.junit.Test

class HdPlaybackUseCaseImplTest {

    private val connected = BehaviorSubject.createDefault(false)

    private val useCase = HdPlaybackUseCaseImpl(
        object : FeatureRepository {
            override fun isEnabled() = Single.just(true)
        },
        object : CastConnectionSource {
            override fun getConnectionSubject() = connected
        },
        object : FeatureSwitchRepository {
            // Only the Trial feature is switched on.
            override fun isEnabled(featureType: FeatureType) = Single.just(featureType == FeatureType.Trial)
        },
        object : CastSessionRepository {
            // Returns a new subject holding true on each call, so the receiver always reads as
            // HD-ready and only connected changes between values.
            override fun getConnectionSubject() = BehaviorSubject.createDefault(true)
            override fun setConnected(isConnected: Boolean) = Unit
            override fun isConnected() = connected.value!!
            override fun observeCastEvents() = Observable.never<Any>()
        }
    )

    @Test
    fun showsTheFiveDotOneBadgeOnlyForAFiveDotOneAssetWhileCastingToAnHdReceiver() {
        val withFiveDotOne = useCase.execute(HdPlaybackUseCase.Params(assetIsHdCapable = true, hasFiveDotOneAvailable = true)).test()
        val withoutFiveDotOne = useCase.execute(HdPlaybackUseCase.Params(assetIsHdCapable = true, hasFiveDotOneAvailable = false)).test()
        // This one change drives both subscriptions: the one with 5.1 goes from false to true,
        // while the one without emits false again.
        connected.onNext(true)

        withFiveDotOne.assertValues(false, true)
        withoutFiveDotOne.assertValues(false, false)
    }
}
