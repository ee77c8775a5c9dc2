/*
 * Switches the Adobe Mobile privacy status to opt-out or opt-in. Each method returns a Completable
 * that sets the status only when subscribed, and sets it again on every subscription; the two
 * stateless action objects are shared singletons.
 */
package com.selnelix.datalayer.user_consent

import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.selnelix.domain.thirdparty.repo.ThirdPartyVendorDisablerRepo
import io.reactivex.Completable
import io.reactivex.functions.Action

class AdobePrivacyConsentHandler : ThirdPartyVendorDisablerRepo {

    override fun optOut(): Completable {
        return Completable.fromAction(AdobeOptOutAction)
    }

    override fun optIn(): Completable {
        return Completable.fromAction(AdobeOptInAction)
    }

    private object AdobeOptOutAction : Action {
        override fun run() {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT)
        }
    }

    private object AdobeOptInAction : Action {
        override fun run() {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN)
        }
    }
}
