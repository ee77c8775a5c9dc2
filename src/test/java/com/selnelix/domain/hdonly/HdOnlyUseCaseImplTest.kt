/*
 * Checks when the HD-only use case shows the HD badge by driving two subjects. connected is the
 * cast connection and starts false. receiverHdReady is what the session repository reports for the
 * receiver and starts true.
 */
package com.selnelix.domain.hdonly

import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.feature.repository2.FeatureSwitchRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.junit.Test

class HdOnlyUseCaseImplTest {

    private val connected = BehaviorSubject.createDefault(false)
    private val receiverHdReady = BehaviorSubject.createDefault(true)

    private val useCase = HdOnlyUseCaseImpl(
        object : FeatureRepository {
            override fun isEnabled() = Single.just(true)
        },
        object : CastConnectionSource {
            override fun getConnectionSubject() = connected
        },
        object : FeatureSwitchRepository {
            // The feature switch is on only for Trial.
            override fun isEnabled(featureType: FeatureType) = Single.just(featureType == FeatureType.Trial)
        },
        object : CastSessionRepository {
            override fun getConnectionSubject() = receiverHdReady
            override fun setConnected(isConnected: Boolean) = Unit
            // isConnected reads the same connected subject, so both repositories agree on whether
            // casting is on.
            override fun isConnected() = connected.value!!
            override fun observeCastEvents() = Observable.never<Any>()
        }
    )

    @Test
    fun showsTheHdBadgeOnlyWhileCastingToAnHdReceiver() {
        val badge = useCase.execute(HdOnlyUseCase.Params(assetIsHdCapable = true)).test()
        connected.onNext(true)
        receiverHdReady.onNext(false)
        connected.onNext(false)

        // The values are false before casting, true once connected to the ready receiver, false
        // when the receiver stops being ready, and false again after disconnecting.
        badge.assertValues(false, true, false, false)
    }

    @Test
    fun theReceiverNoLongerShowsTheHdBadgeOnceCastingEnds() {
        val badge = useCase.execute(HdOnlyUseCase.Params(assetIsHdCapable = true)).test()
        connected.onNext(true)
        connected.onNext(false)
        receiverHdReady.onNext(true)

        // A ready signal after casting has ended adds no fourth value.
        badge.assertValues(false, true, false)
    }
}
