/*
 * Checks that the channel logo use case switches from the dark logo to the dark HD logo once
 * casting connects to a receiver that reports HD-ready. The label builder stub makes each chosen
 * url and size visible.
 */
package com.selnelix.domain.logo.usecase

import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.label.LabelBuilder
import com.selnelix.domain.linear.ChannelLogoAsset
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import org.junit.Test

class ChannelLogoUrlUseCaseImplTest {

    @Test
    fun usesTheHdLogoWhileCastingToAnHdReceiverWithAPass() {
        val connected = BehaviorSubject.createDefault(false)
        val asset = object : ChannelLogoAsset {
            override val darkHdLogoUrl = "dark-hd"
            override val logoUrl = "plain"
            override val darkLogoUrl = "dark"
            override val hdLogoUrl = "hd"
        }
        val urls = ChannelLogoUrlUseCaseImpl(
            object : FeatureRepository {
                override fun isEnabled() = Single.just(true)
            },
            object : CastConnectionSource {
                override fun getConnectionSubject() = connected
            },
            object : CastSessionRepository {
                override fun getConnectionSubject() = BehaviorSubject.createDefault(true)
                override fun setConnected(isConnected: Boolean) = Unit
                override fun isConnected() = connected.value!!
                override fun observeCastEvents() = Observable.never<Any>()
            },
            object : LabelBuilder {
                // Joins template and size with @, so "dark@40" shows that the dark url was chosen
                // and that logoHeight 40 was passed as the size.
                override fun buildLabel(urlTemplate: String, size: Int) = "$urlTemplate@$size"
            },
            Observable.just(asset)
        ).execute(ChannelLogoUrlUseCase.Params(logoHeight = 40, shouldUseDarkLogo = true)).test()

        connected.onNext(true)

        // Before connecting, shouldUseDarkLogo picks darkLogoUrl; once connected, it picks
        // darkHdLogoUrl. Neither the plain url nor the hd url appears in this run.
        urls.assertValues("dark@40", "dark-hd@40")
    }
}
