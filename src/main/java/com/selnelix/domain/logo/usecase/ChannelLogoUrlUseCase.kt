/*
 * Declares a use case that streams a logo URL for a given height and a dark or light choice.
 */
package com.selnelix.domain.logo.usecase

import com.selnelix.domain.convert.UseCase
import io.reactivex.Flowable

interface ChannelLogoUrlUseCase : UseCase<Flowable<String>, ChannelLogoUrlUseCase.Params> {
    data class Params(val logoHeight: Int, val shouldUseDarkLogo: Boolean)
}
