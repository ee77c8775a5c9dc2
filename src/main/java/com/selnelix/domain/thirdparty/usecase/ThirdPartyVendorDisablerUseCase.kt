/*
 * Contract for applying a privacy choice to a vendor, returning a Completable.
 */
package com.selnelix.domain.thirdparty.usecase

import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.thirdparty.model.PrivacyStatus
import com.selnelix.domain.thirdparty.model.ThirdPartyVendor
import io.reactivex.Completable

interface ThirdPartyVendorDisablerUseCase : UseCase<Completable, ThirdPartyVendorDisablerUseCase.Params> {
    /**
     * Pairs the vendor with the chosen status; as a data class it gets value equality.
     */
    data class Params(
        val thirdPartyVendor: ThirdPartyVendor,
        val privacyStatus: PrivacyStatus
    )
}
