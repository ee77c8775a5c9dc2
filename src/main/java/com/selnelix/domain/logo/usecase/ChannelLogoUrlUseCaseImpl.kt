/*
 * Streams a formatted channel logo URL that is recomputed each time the channel asset or either
 * cast flag emits. combineLatest waits until all three sources have emitted once, then passes
 * their latest values to selectLogoUrl. selectLogoUrl picks one of four URL variants and formats
 * it with the requested height. The feature flag is read by blocking on every recomputation rather
 * than observed, so a change to the flag alone produces no new URL.
 */
package com.selnelix.domain.logo.usecase

import com.selnelix.domain.cast.session.CastConnectionSource
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.domain.feature.repository.FeatureRepository
import com.selnelix.domain.label.LabelBuilder
import com.selnelix.domain.linear.ChannelLogoAsset
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function3

class ChannelLogoUrlUseCaseImpl(
    val userPassesRepository: FeatureRepository,
    private val castConnectionState: CastConnectionSource,
    private val receiverConfigurationRepository: CastSessionRepository,
    private val imageUrlFormatter: LabelBuilder,
    private val channelLogoAssetObservable: Observable<out ChannelLogoAsset>) : ChannelLogoUrlUseCase {

    override fun execute(params: ChannelLogoUrlUseCase.Params): Flowable<String> {
        val (logoHeight, shouldUseDarkLogo) = params

        // blockingGet stalls whichever thread the combining source emits on until the flag's
        // result arrives.
        return Observable.combineLatest(channelLogoAssetObservable, castConnectionState.getConnectionSubject(), receiverConfigurationRepository.getConnectionSubject(), Function3 { channelLogoAsset: ChannelLogoAsset, isChromecastConnected: Boolean, isHDReadyChromecast: Boolean ->
            selectLogoUrl(
                channelLogoAsset, isChromecastConnected, isHDReadyChromecast,
                userPassesRepository.isEnabled().blockingGet(), logoHeight, shouldUseDarkLogo)
        })
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    private fun selectLogoUrl(
        asset: ChannelLogoAsset,
        isChromecastConnected: Boolean, isHdReadyChromecast: Boolean,
        hasBoostPass: Boolean, logoHeight: Int, shouldUseDarkLogo: Boolean): String {

        // The HD variants need all three conditions. For example, connected true, HD-ready true
        // and flag false falls through to the standard dark or plain logo.
        return if (isChromecastConnected && isHdReadyChromecast && hasBoostPass) {
            if (shouldUseDarkLogo)
                imageUrlFormatter.buildLabel(asset.darkHdLogoUrl, logoHeight)
            else
                imageUrlFormatter.buildLabel(asset.hdLogoUrl, logoHeight)
        } else if (shouldUseDarkLogo) {
            imageUrlFormatter.buildLabel(asset.darkLogoUrl, logoHeight)
        } else {
            imageUrlFormatter.buildLabel(asset.logoUrl, logoHeight)
        }
    }
}
