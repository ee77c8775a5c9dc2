/*
 * Applies a privacy choice to one third-party vendor. Each execute asks the factory for that
 * vendor's repo. It then returns that repo's optOut or optIn Completable, depending on the status
 * given.
 */
package com.selnelix.domain.thirdparty.usecase

import com.selnelix.domain.thirdparty.model.PrivacyStatus
import com.selnelix.domain.thirdparty.repo.ThirdPartyVendorDisablerRepoFactory
import io.reactivex.Completable

class ThirdPartyVendorDisablerInteractor(
    private val thirdPartyVendorDisablerRepoFactory: ThirdPartyVendorDisablerRepoFactory
) : ThirdPartyVendorDisablerUseCase {
    override fun execute(params: ThirdPartyVendorDisablerUseCase.Params): Completable {
        // The repo is looked up per call, so the interactor keeps no vendor state between calls.
        val thirdPartyVendorDisablerRepo = thirdPartyVendorDisablerRepoFactory.createRepo(params.thirdPartyVendor)
        // The when is exhaustive over both enum values, so adding a PrivacyStatus value will not
        // compile until it is handled here.
        return when (params.privacyStatus) {
            PrivacyStatus.OPT_OUT -> thirdPartyVendorDisablerRepo.optOut()
            PrivacyStatus.OPT_IN -> thirdPartyVendorDisablerRepo.optIn()
        }
    }
}
