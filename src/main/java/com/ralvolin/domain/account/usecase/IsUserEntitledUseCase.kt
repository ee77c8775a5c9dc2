package com.ralvolin.domain.account.usecase

import com.selnelix.data.preferences.AppPreferenceManager
import y9.Entitlement

/**
 * Tells whether the user holds an entitlement: the HD one is what the app stores for HD streaming.
 */
class IsUserEntitledUseCase(private val appPreferenceManager: AppPreferenceManager) {

    operator fun invoke(params: Params): Boolean =
        when (params.entitlementType) {
            Entitlement.EntitlementType.HD_ENTITLEMENT -> appPreferenceManager.isHdStreaming()
        }

    data class Params(val entitlementType: Entitlement.EntitlementType)
}
